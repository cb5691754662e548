/*
 * Shows a form for creating or editing an address, driven by an AddressParams. The params come
 * from the launching intent on a fresh start or from the saved state after recreation, and are
 * written back in onSaveInstanceState. In edit mode the default-address row and delete button are
 * shown and the fields are pre-filled from the params. Save and delete clicks are passed to the
 * presenter, while the default row only toggles the switch's selected state on screen.
 */
package com.quarador.android.tab.mine.manageraddress.addressdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.widget.view.ShSwitchView;
import com.quarador.android.tab.mine.manageraddress.params.AddressParams;

public class AddressDetailActivity extends BaseActivity<AddressDetailPresenter> implements AddressDetailView, View.OnClickListener {

    private static final String TAG = "AddressDetailActivity";
    private TextView mTvDelete;
    private TextView mTvSave;
    private AddressParams mParams;
    private Toolbar mTitle;
    private EditText mEtName;
    private EditText mEtPhone;
    private EditText mEdAddress;
    private EditText mEdAddressDetail;
    private RelativeLayout mDefaultState;
    private ShSwitchView mSvDefaultState;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // Params are loaded here because initTitle and initEditState read them; a saved bundle
        // wins over the intent so a recreated screen keeps the same params.
        if (savedInstanceState == null) {
            getExtraData();
        } else {
            onRestoreState(savedInstanceState);
        }
        return R.layout.activity_address_detail;
    }


    @Override
    public void initView() {

        initTitle();

        mEtName = findViewById(R.id.et_name_manager_address);
        mEtPhone = findViewById(R.id.et_phone_manager_address);
        mEdAddress = findViewById(R.id.et_address_manager_address);
        mEdAddressDetail = findViewById(R.id.et_address_detail_manager_address);
        mTvSave = findViewById(R.id.tv_save_address_manager_address);

        // Must run after the edit texts are found, since it fills them.
        initEditState();
        // Runs after initEditState because the delete and default-row views are only looked up in
        // edit mode.
        regEvent(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key the intent uses, so onRestoreState reads it back the same way.
        outState.putParcelable(AddressParams.EXTRA_EDIT_ADDRESS_DETAIL, mParams);
    }

    private void initEditState() {
        // With null params or in create mode, the fields stay empty and the default row and delete
        // button keep their layout visibility.
        if (mParams != null && mParams.mIsEdit) {
            mDefaultState = findViewById(R.id.rl_default_address);
            mDefaultState.setVisibility(View.VISIBLE);
            mSvDefaultState = findViewById(R.id.shsv_manager_address);

            mTvDelete = findViewById(R.id.tv_delete_manager_address);
            mTvDelete.setVisibility(View.VISIBLE);

            mEtName.setText(mParams.mName);
            mEtPhone.setText(mParams.mPhone);
            mEdAddress.setText(mParams.mAddress);
            mEdAddressDetail.setText(mParams.mAddressDetail);

            mSvDefaultState.setSelected(mParams.mIsDefault);

        }
    }

    private void initTitle() {
        mTitle = findViewById(com.briremex.R.id.bb_toolbar);

        if (mParams != null) {

            // This flag is true in edit mode, which selects the edit-address title.
            boolean isNew = mParams.mIsEdit;

            mTitle.setTitle(getString(isNew ? R.string.string_edit_address_manager_address : R.string.string_new_address_manager_address));
        }

        setSupportActionBar(mTitle);

        // Back navigation closes the screen without saving.
        mTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * The null checks matter because the delete and default-row views stay null outside edit mode;
     * passing false detaches the listeners.
     */
    private void regEvent(boolean isReg) {
        if (mTvDelete != null) {
            mTvDelete.setOnClickListener(isReg ? this : null);
        }
        if (mDefaultState != null) {
            mDefaultState.setOnClickListener(isReg ? this : null);
        }
        if (mTvSave != null) {
            mTvSave.setOnClickListener(isReg ? this : null);
        }
    }

    private void getExtraData() {
        mParams = getIntent().getParcelableExtra(AddressParams.EXTRA_EDIT_ADDRESS_DETAIL);
    }

    private void onRestoreState(Bundle savedInstanceState) {
        mParams = savedInstanceState.getParcelable(AddressParams.EXTRA_EDIT_ADDRESS_DETAIL);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.tv_save_address_manager_address) {
            mPresenter.saveAddress();

        } else if (id == R.id.tv_delete_manager_address) {
            // Deleting needs the params for the address id, so without them the tap does nothing.
            if (mParams != null) {
                mPresenter.deleteRequest(mParams.mAddressId);
            }

        } else if (id == R.id.rl_default_address) {
            switchDefaultState();
        }

    }

    /**
     * Flips the switch's selected state; nothing is sent until save.
     */
    private void switchDefaultState() {
        if (mSvDefaultState.isSelected()) {
            mSvDefaultState.setSelected(false);

        } else {
            mSvDefaultState.setSelected(true);
        }
    }
}
