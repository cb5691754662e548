/*
 * Shows a PDF in a PDFWidget, with a title bar, a close button and a download button. The file
 * url, file name and title come from saved state when recreating, or from intent extras on first
 * launch. onSaveInstanceState writes them back under the same keys. Download hands url and name to
 * FileDownLoadActivity, and onDestroy releases the widget.
 */
package com.quarador.android.ouc.modulebase.weex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.widget.pdf.PDFWidget;
import com.solmera.app.ui.FileDownLoadActivity;

/** PDF浏览界面 */
public class PDFViewActivity extends AppCompatActivity
{
    private String mFileUrl;
    private String mFileName;
    private String mTitleString;
    private TextView mTitle;
    private PDFWidget mPdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Saved state wins over the intent, so values survive recreation even if the intent
        // changed.
        if (savedInstanceState != null)
        {
            mFileUrl = savedInstanceState.getString("pdfUrl", "");
            mFileName = savedInstanceState.getString("fileName", "");
            mTitleString = savedInstanceState.getString("title", "");
        }
        else
        {
            getExtraData();
        }

        setContentView(R.layout.activity_pdfview);

        mTitle = findViewById(R.id.tv_title);
        // Both read paths default to "", so "PDF" appears only when no intent was available and
        // the fields stayed null.
        mTitle.setText(mTitleString == null ? "PDF" : mTitleString);

        mPdfView = findViewById(R.id.pdf_data);

        ImageView close = findViewById(R.id.iv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView download = findViewById(R.id.iv_download);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download screen gets the url, file name and a fixed FileProvider authority.
                Intent intent = new Intent(PDFViewActivity.this, FileDownLoadActivity.class);
                intent.putExtra("url", mFileUrl);
                intent.putExtra("fileName", mFileName);
                intent.putExtra("providerString", "com.quarador.android.ouc.FileProvider");
                startActivity(intent);
            }
        });

        // Runs last, after mPdfView has been bound from the layout.
        initPDF();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        //保存需要的数据
        super.onSaveInstanceState(outState);
        // Keys match those read in onCreate, so a recreated activity reloads the same file.
        outState.putString("pdfUrl", mFileUrl);
        outState.putString("fileName", mFileName);
        outState.putString("title", mTitleString);

    }

    private void getExtraData()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            Bundle bundle = intent.getExtras();
            mFileUrl = bundle.getString("pdfUrl", "");
            mFileName = bundle.getString("fileName", "");
            mTitleString = bundle.getString("title", "");
        }
    }

    private void initPDF()
    {
        mPdfView.load(mFileUrl);
    }

    @Override
    protected void onDestroy()
    {
        // Null-checked because mPdfView is only set once onCreate reaches the layout.
        if (mPdfView != null)
        {
            mPdfView.release();
        }
        super.onDestroy();
    }
}
