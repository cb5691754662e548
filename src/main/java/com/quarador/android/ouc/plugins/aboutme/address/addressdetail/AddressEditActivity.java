package com.quarador.android.ouc.plugins.aboutme.address.addressdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：新建或编辑收货地址. Started by AddressListActivity for result 1001; with an "id" extra it
 * edits that address, otherwise it creates one. Every change the server accepts returns 1002, which
 * makes the list reload.
 */
public class AddressEditActivity extends BaseActivity<AddressEditPresenter> implements IAddressEditView, View.OnClickListener {

    public static final int RESULT_CHANGED = 1002;

    private TextView mEtName;
    private TextView mEtPhone;
    private TextView mTvArea;
    private TextView mEtAddress;
    private View mSvDefault;
    private String mId;
    private String mAreaName;
    private String mAreaId;
    private OptionsPickerView<String> mAreaPickerView;
    /**
     * Set when the area field is tapped before the area list has arrived; the picker then opens
     * with the list.
     */
    private boolean mPickerAsked;
    /**
     * Province i has the cities mCityList[i] with the ids mCityIds[i].
     */
    private final List<String> mProvinceList = new ArrayList<>();
    private final List<List<String>> mCityList = new ArrayList<>();
    private final List<List<String>> mCityIds = new ArrayList<>();

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_address_detail;
    }

    @Override
    public void initView() {
        mId = getIntent().getStringExtra("id");
        boolean isEdit = !TextUtils.isEmpty(mId);

        Toolbar toolbar = findViewById(R.id.bb_toolbar);
        toolbar.setTitle(getString(isEdit ? R.string.string_edit_address_manager_address : R.string.string_new_address_manager_address));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEtName = findViewById(R.id.et_name_manager_address);
        mEtPhone = findViewById(R.id.et_phone_manager_address);
        mTvArea = findViewById(R.id.et_address_manager_address);
        mEtAddress = findViewById(R.id.et_address_detail_manager_address);
        mSvDefault = findViewById(R.id.shsv_manager_address);
        // The area is picked from the server's list, not typed.
        mTvArea.setFocusable(false);
        mTvArea.setOnClickListener(this);
        View defaultRow = findViewById(R.id.rl_default_address);
        defaultRow.setVisibility(View.VISIBLE);
        defaultRow.setOnClickListener(this);
        findViewById(R.id.tv_save_address_manager_address).setOnClickListener(this);

        if (isEdit) {
            View delete = findViewById(R.id.tv_delete_manager_address);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(this);
            mEtName.setText(getIntent().getStringExtra("receivername"));
            mEtPhone.setText(getIntent().getStringExtra("receivermobile"));
            mEtAddress.setText(getIntent().getStringExtra("receiveraddress"));
            mAreaName = getIntent().getStringExtra("receiverareaname");
            mAreaId = getIntent().getStringExtra("receiverareaid");
            mTvArea.setText(mAreaName);
            mSvDefault.setSelected("1".equals(getIntent().getStringExtra("isdefault")));
        }
        initPicker();
    }

    private void initPicker() {
        mAreaPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (options1 < mProvinceList.size() && options2 < mCityList.get(options1).size()) {
                    mAreaName = mProvinceList.get(options1) + mCityList.get(options1).get(options2);
                    mAreaId = mCityIds.get(options1).get(options2);
                    mTvArea.setText(mAreaName);
                }
            }
        })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("选择所在地区")
                .setCyclic(false, false, false)
                .setOutSideCancelable(true)
                .build();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.et_address_manager_address) {
            if (mProvinceList.isEmpty()) {
                mPickerAsked = true;
                mPresenter.getAllArea();
            } else {
                mAreaPickerView.show();
            }
        } else if (id == R.id.rl_default_address) {
            mSvDefault.setSelected(!mSvDefault.isSelected());
        } else if (id == R.id.tv_delete_manager_address) {
            mPresenter.deleteAddress(mId, UserInfor.getInstance().getUserid());
        } else if (id == R.id.tv_save_address_manager_address) {
            save();
        }
    }

    private void save() {
        String name = mEtName.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        String address = mEtAddress.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            AlertUtil.showToast("请输入收货人");
            return;
        }
        if (!PhoneUtils.isPhoneNumber(phone)) {
            AlertUtil.showToast("手机号码格式错误");
            return;
        }
        if (TextUtils.isEmpty(mAreaId)) {
            AlertUtil.showToast("请选择所在地区");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            AlertUtil.showToast("请输入详细地址");
            return;
        }
        int isdefault = mSvDefault.isSelected() ? 1 : 0;
        String userid = UserInfor.getInstance().getUserid();
        if (TextUtils.isEmpty(mId)) {
            mPresenter.saveAddress(userid, name, phone, mAreaName, mAreaId, address, isdefault);
        } else {
            mPresenter.changeAddress(mId, userid, name, phone, mAreaName, mAreaId, address, isdefault);
        }
    }

    @Override
    public void saveAddress(EntityBean result) {
        AlertUtil.showToast("保存成功");
        finishChanged();
    }

    @Override
    public void changeAddress(EntityBean result) {
        AlertUtil.showToast("保存成功");
        finishChanged();
    }

    @Override
    public void deleteAddress(EntityBean resultAddressBean) {
        AlertUtil.showToast("删除成功");
        finishChanged();
    }

    private void finishChanged() {
        setResult(RESULT_CHANGED);
        finish();
    }

    /**
     * Area list: [{province, citybean: [{city, cityid}]}].
     */
    @Override
    public void getAllArea(EntityBean[] areaBeans) {
        if (areaBeans == null) {
            return;
        }
        mProvinceList.clear();
        mCityList.clear();
        mCityIds.clear();
        for (EntityBean province : areaBeans) {
            List<String> cities = new ArrayList<>();
            List<String> cityIds = new ArrayList<>();
            EntityBean[] cityBeans = province.getBeans("citybean");
            if (cityBeans != null) {
                for (EntityBean city : cityBeans) {
                    cities.add(city.getString("city"));
                    cityIds.add(city.getString("cityid"));
                }
            }
            mProvinceList.add(province.getString("province"));
            mCityList.add(cities);
            mCityIds.add(cityIds);
        }
        mAreaPickerView.setPicker(mProvinceList, mCityList);
        if (mPickerAsked) {
            mPickerAsked = false;
            mAreaPickerView.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.setFinished();
        }
    }
}
