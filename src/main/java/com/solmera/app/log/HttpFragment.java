/*
 * Shows the log rows of one type, newest first, in a list and opens a detail screen for a tapped
 * row. onCreate reads the type from the arguments and starts a background query. onCreateView
 * builds the list, the adapter and the main-thread Handler. The query thread stores its result in
 * logBeans and, if the Handler exists, posts an update to the adapter. Tapping a row passes that
 * row's id to LogInfoActivity.
 */
package com.solmera.app.log;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quarador.android.database.LDBHelper;
import com.quarador.longriseweexlibrary.R;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class HttpFragment extends Fragment implements AdapterView.OnItemClickListener{
    private List<LogBean> logBeans;
    private HttpAdapter httpAdapter;
    private ListView listview;
    /**
     * Defaults to "1". setType must be called before onCreate, because the query reads type when
     * loading starts. It is kept in the arguments too, so a fragment the fragment manager restores
     * gets it back in onCreate.
     */
    private String type="1";
    /**
     * Created in onCreateView on the main thread. The loader thread posts the adapter update
     * through it; while it is still null, the result is only stored in logBeans.
     */
    private Handler handler;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            type=getArguments().getString("type",type);
        }
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        handler=new Handler();
        View view= inflater.inflate(R.layout.log_http_layout,null);
        listview=view.findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
        httpAdapter=new HttpAdapter(getContext());
        // Passes whatever logBeans holds at this moment, possibly null, which the adapter shows as
        // an empty list; a later post replaces it.
        httpAdapter.setLogBeans(logBeans);
        listview.setAdapter(httpAdapter);
        return view;
    }
    public void setType(String type){
        this.type=type;
        Bundle bundle=new Bundle();
        bundle.putString("type",type);
        setArguments(bundle);
    }
    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A getTableVision result of 0 or less ends the thread without querying, which
                // leaves the list empty.
                int vision = LDBHelper.getTableVision(getContext(), LogBean.class);
                if (vision <= 0) {
                    return;
                }
                QueryBuilder<LogBean, String> builder = LDBHelper.getQueryBuilder(getContext(), LogBean.class);
                if (builder != null) {
                    try {
                        // Filters on the type column equal to this fragment's type and sorts by
                        // dateString descending; because dateString is a String, the order is
                        // textual.
                        Where<LogBean, String> where = builder.where();
                        where.eq("type",type);
                        builder.orderBy("dateString", false);
                        logBeans = LDBHelper.query(getContext(), LogBean.class, builder.prepare());
                        if (handler!=null){
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (httpAdapter!=null){
                                            httpAdapter.setLogBeans(logBeans);
                                            httpAdapter.notifyDataSetChanged();
                                        }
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bounds check guards against a tap on a position that the current list does not have.
        if (logBeans!=null&&logBeans.size()>position){
            LogBean logBean=logBeans.get(position);
            if (logBean!=null){
                Intent intent = new Intent(getContext(), LogInfoActivity.class);
                intent.putExtra("id", logBean.getId());
                startActivity(intent);
            }
        }
    }
}
