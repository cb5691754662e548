package com.quarador.android.thirdparty.by.activity.importcontacts;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入通讯录：列出手机联系人（姓名 电话）供选择。客户管理页（ClientManagerActivity）在取得通讯录权限后打开本页
 * (extra "by_userid")。本代码里没有保易网接收联系人的接口，所以“导入”只通知客户管理页重新加载
 * (ContactsUpdateEvent.update)并关闭本页。
 */
public class ImportContactsActivity extends AppCompatActivity {

    private final List<String> mContacts = new ArrayList<>();
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("导入通讯录");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mListView = new ListView(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button btnImport = new Button(this);
        btnImport.setText("导入");
        btnImport.setOnClickListener(v -> {
            EventBus.getDefault().post(new ContactsUpdateEvent(ContactsUpdateEvent.UpdateType.update));
            finish();
        });
        root.addView(btnImport, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        readContacts();
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, mContacts));
    }

    /**
     * 读取手机联系人，每项为 "姓名 电话"
     */
    private void readContacts() {
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) {
            while (cursor != null && cursor.moveToNext()) {
                mContacts.add(cursor.getString(0) + " " + cursor.getString(1));
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
