/*
 * A debug launcher screen for Weex bundles: the user types or scans a URL, picks local or remote
 * loading with a checkbox, and launches through the subclass's startIntent. Launched .js URLs are
 * stored in a HistoryUrlTable database table and listed for reuse. Tapping an entry fills the edit
 * field, launches it and saves it again. All database work runs on new threads, and results are
 * posted through handler to the main thread, where historyDataList is replaced and the adapter is
 * notified. A scanned QR code carrying a _wx_devtool parameter switches the Weex environment to
 * remote debugging and reloads the engine.
 */
package com.solmera.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.util.PrefUtils;
import com.quarador.android.util.Util;
import com.quarador.longriseweexlibrary.R;
import com.j256.ormlite.stmt.QueryBuilder;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Subclasses supply startIntent and can read the protected edit, loadType and checkBox fields to
 * decide what to open.
 */
public abstract class WeexDebugFatherActivity extends Activity implements AdapterView.OnItemClickListener {

    public final int CUSTOMIZED_REQUEST_CODE = 0x0000ffff;
    protected String url = "http://192.168.1.103:8081/dist/login.js";
    protected CheckBox checkBox;
    /**
     * Kept in step with the checkbox listener: 2 for local loading, 1 for remote, the same values
     * written to preferences.
     */
    protected int loadType = 2;
    /**
     * Created in onCreate on the main thread; the worker threads in saveData and queryAllData post
     * UI updates through it.
     */
    protected Handler handler;

    protected ListView historyListView;
    protected HistoryAdapter historyAdapter;
    protected List<HistoryUrlTable> historyDataList;
    protected EditText edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        setContentView(R.layout.weexfirstdebuglayout);
        Button scanBtn = (Button) findViewById(R.id.scanBtn);
        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanBarcode();
            }
        });

        Button startWeexBtn = (Button) findViewById(R.id.startWeexBtn);
        startWeexBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startIntent runs first; saveData returns at once because its database work
                // happens on a new thread.
                startIntent();
                saveData(edit.getText().toString());
            }
        });
        edit = (EditText) findViewById(R.id.editText);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        // Checked means local ("加载本地", type 2) and unchecked means remote ("加载远程", type 1); each
        // change also rewrites LOAD_URL_TYPE_KEY.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    checkBox.setText("加载本地");
                    PrefUtils.setInt(WeexDebugFatherActivity.this, WeexValue.LOAD_URL_TYPE_KEY, 2);
                    loadType = 2;
                }else {
                    checkBox.setText("加载远程");
                    PrefUtils.setInt(WeexDebugFatherActivity.this,WeexValue.LOAD_URL_TYPE_KEY,1);
                    loadType = 1;
                }
            }
        });
        // The listener fires only if this call changes the state, in which case it records type 1.
        checkBox.setChecked(false);
        historyListView = (ListView) findViewById(R.id.historyListView);
        historyListView.setOnItemClickListener(this);
        historyAdapter = new HistoryAdapter();
        historyListView.setAdapter(historyAdapter);
        // Writes false to FirstInstallAppKey every time this screen is created.
        PrefUtils.setBoolean(WeexDebugFatherActivity.this,WeexValue.FirstInstallAppKey,false);
        queryAllData();

    }


    /**
     * View holder stored as the row TextView's tag, so recycled rows reach their TextView without
     * another lookup.
     */
    class HoldView{
        TextView textView;
    }

    class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports 0 until the first queryAllData result has been posted.
            int count = 0;
            if (historyDataList != null){
                count = historyDataList.size();
            }
            return count;
        }

        @Override
        public Object getItem(int i) {
            Object obj = null;
            // historyDataList is swapped out when history reloads, so every read checks for null and
            // bounds. An out-of-range index yields null.
            if (historyDataList != null && historyDataList.size() > i){
                obj = historyDataList.get(i);
            }
            return obj;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v;
            HoldView holdView;
            // Rows are built in code rather than inflated: white 14sp text with 10dp padding on
            // every side, converted to pixels by Util.dip2px.
            if (view == null){
                holdView = new HoldView();
                TextView textView = new TextView(WeexDebugFatherActivity.this);
                textView.setTextSize(14f);
                textView.setTextColor(Color.WHITE);
                int p = Util.dip2px(WeexDebugFatherActivity.this, 10);
                textView.setPadding(p,p,p,p);
                holdView.textView = textView;
                textView.setTag(holdView);
                v = textView;
            }else{
                holdView = (HoldView) view.getTag();
                v = view;
            }
            // If the index is out of range or the entry is null, a recycled row keeps whatever
            // text it showed before.
            if (historyDataList != null && historyDataList.size() > i){
                HistoryUrlTable urlTable = historyDataList.get(i);
                if (urlTable != null){
                    String url = urlTable.getUrlString();
                    holdView.textView.setText(url);
                }
            }
            return v;
        }
    }

    public void scanBarcode(){
        // Starts the ZXing scanner; its result comes back through onActivityResult.
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // parseActivityResult returns null for results that don't belong to the scanner, so those
        // are ignored here.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode,resultCode,data);
        if(scanResult != null){
            if(scanResult.getContents() == null){

                Toast.makeText(this,"结果为空",Toast.LENGTH_SHORT).show();
            }else{
                // Only contents with a _wx_devtool query parameter have an effect: its value
                // becomes the debug proxy URL. Any other scanned text is ignored without a
                // message.
                Uri uri = Uri.parse(scanResult.getContents());
                Set<String> queryParameterNames = uri.getQueryParameterNames();
                if(queryParameterNames.contains("_wx_devtool")){
                    initDebugEnvironment(true, true, uri.getQueryParameter("_wx_devtool"));
                }
            }
        }
    }

    public abstract void startIntent();


    /**
     * Sets the static WXEnvironment debug flags first, then reloads the engine so the change takes
     * effect.
     */
    private void initDebugEnvironment(boolean enable, boolean debugMode, String host) {
        WXEnvironment.sDebugServerConnectable = enable;
        WXEnvironment.sRemoteDebugMode = debugMode;
        WXEnvironment.sRemoteDebugProxyUrl = host;
        WXSDKEngine.reload();
    }

    private void saveData(final String urlString){
        if (urlString == null || urlString.isEmpty()){
            return;
        }
        if (!(urlString.startsWith("http") || urlString.startsWith("https"))){
            return;
        }
        if (!urlString.endsWith(".js")){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A version of 0 or less is taken to mean the table doesn't exist, so it is
                // created; if creation also yields 0 or less, nothing is saved.
                int v = LDBHelper.getTableVision(WeexDebugFatherActivity.this,HistoryUrlTable.class);
                if (v <= 0){
                    v = LDBHelper.createTable(WeexDebugFatherActivity.this,HistoryUrlTable.class);
                }
                if (v <= 0){
                    return;
                }
                QueryBuilder<HistoryUrlTable,String> queryBuilder = LDBHelper.getQueryBuilder(WeexDebugFatherActivity.this,HistoryUrlTable.class);
                if (queryBuilder != null){
                    //where urlString = urlString select *
                    try {
                        // Delete-then-insert keeps one row per URL string and re-adds it as a new
                        // row with a fresh random UUID id.
                        queryBuilder.where().eq("urlString",urlString);
                        HistoryUrlTable urlTable = LDBHelper.queryForFirst(WeexDebugFatherActivity.this,HistoryUrlTable.class,queryBuilder.prepare());
                        //delete old
                        if (urlTable != null){
                            LDBHelper.delete(WeexDebugFatherActivity.this,HistoryUrlTable.class,urlTable);
                        }
                        //save new
                        HistoryUrlTable historyUrlTable = new HistoryUrlTable();
                        historyUrlTable.setId(UUID.randomUUID().toString());
                        historyUrlTable.setUrlString(urlString);
                        LDBHelper.create(WeexDebugFatherActivity.this,HistoryUrlTable.class,historyUrlTable);
                        // Refreshes the list on the main thread once the new row is written.
                        if (handler != null){
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    queryAllData();
                                }
                            });

                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                }

            }
        }).start();


    }

    private void queryAllData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With no table yet, nothing is posted and historyDataList keeps its current
                // value.
                int v = LDBHelper.getTableVision(WeexDebugFatherActivity.this,HistoryUrlTable.class);
                if (v <= 0){
                    return;
                }
                // The list is loaded on this worker thread, while it is swapped in and the adapter
                // is notified on the main thread through handler.
                final List<HistoryUrlTable> list = LDBHelper.queryForAll(WeexDebugFatherActivity.this,HistoryUrlTable.class);
                if (list != null){
                    // Reversed so that the rows returned last by queryForAll are shown first.
                    Collections.reverse(list);
                }
                if (handler != null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The swap and notify happen together on the main thread, so the
                            // adapter always sees the new list at the moment it is told to redraw.
                            historyDataList = list;
                            if (historyAdapter != null){
                                historyAdapter.notifyDataSetChanged();
                            }
                        }
                    });

                }
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A tapped entry is put in the edit field, launched and saved again through the same path
        // as the start button.
        if (historyDataList != null && historyDataList.size() >= i){
            HistoryUrlTable table = historyDataList.get(i);
            if (table != null){
                if (edit != null){
                    edit.setText(historyDataList.get(i).getUrlString());
                }
                startIntent();
                saveData(historyDataList.get(i).getUrlString());
            }

        }
    }
}
