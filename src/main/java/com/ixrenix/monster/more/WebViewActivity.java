/*
 * Shows a web page inside the app with a top bar title and a back button. onCreate reads title,
 * url and data from the launching intent, enables JavaScript, and either posts data to url or
 * plainly loads url. The device back key first walks the WebView's own history. The activity list
 * held by CoinApplication is shared state that this screen joins and leaves.
 */
package com.ixrenix.monster.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrenix.monster.BaseActivity;
import com.ixrenix.monster.CoinApplication;
import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.Logger;

import org.apache.http.util.EncodingUtils;

public class WebViewActivity extends BaseActivity {

    private CoinApplication app = null;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_webview_layout);
        overridePendingTransition(R.anim.slide_left_from_right, R.anim.zoom_out);

        app = CoinApplication.getInstance();
        // Registers in the application's activity list. onPause removes it again once the activity
        // is finishing, onDestroy in any case.
        app.getActivities().add(this);
        
        Intent intent = this.getIntent();
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        String data = intent.getStringExtra("data");
        TextView titleView = (TextView) findViewById(R.id.top_bar_title_text);
        titleView.setText(title);

        View backBtn = findViewById(R.id.top_bar_back_btn);
        backBtn.setOnClickListener(new CloseWebViewClickListener(this));
        backBtn.setVisibility(View.VISIBLE);

        webView = (WebView) findViewById(R.id.more_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // A non-empty data extra turns the load into a POST with data's bytes as the body; a null
        // or empty one gives a plain load of url.
        if (data != null && !data.isEmpty()) {
            webView.postUrl(url, EncodingUtils.getBytes(data, "BASE64"));
        }
        else {
            webView.loadUrl(url);
        }
        webView.setWebViewClient(new LoadingWebViewClient(this, this));
    }

    //back 버튼 처리
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;

        // Back goes to the previous web page while there is one. Only when that history is empty,
        // or for any other key, does the inherited key handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
        }
        else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    protected void onDestroy() {
        app.getActivities().remove(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only when the activity is finishing does it set the exit animation and leave the
        // activity list; a pause for any other reason keeps it registered.
        if (this.isFinishing()) {
            overridePendingTransition(R.anim.zoom_in, R.anim.slide_right_from_hold);

            try {
                if (!app.getActivities().isEmpty()) {
                    app.getActivities().remove(this);
                }
            }
            catch (Exception e) {
                Logger.logException(e);
            }          
        }
    }

}
