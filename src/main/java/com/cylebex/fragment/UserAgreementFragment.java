/*
 * Shows a legal page chosen by the fragment's tag in a WebView with JavaScript on, using the back
 * control to close the screen and keeping link navigation inside the WebView.
 */
package com.cylebex.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylebex.R;

public class UserAgreementFragment extends BaseFragment {

	private WebView web;

	@Override
	public View createFragmentView() {
		String arg = getTag();
		// "userAgreement" and "service" load the same page with different titles. Any other tag
		// leaves url empty and mTitle unchanged.
		if ("privacy".equals(arg)) {// 隐私政策
			mTitle = "隐私政策";
			url = "http://203.0.113.10/appDownload/baomixieyi.html";
		}else if("userAgreement".equals(arg)){
			mTitle = "用户协议";
			url = "http://203.0.113.10/appDownload/fuwuxieyi.html";
		}else if("service".equals(arg)){
			mTitle = "服务协议";
			url = "http://203.0.113.10/appDownload/fuwuxieyi.html";
		}

		return setContentView(R.layout.fragment_user_agreement);
	}

	@Override
	public void initFindViewById() {
		web = (WebView) findViewById(R.id.web_user_agrement);
		
		  iv_previous_page.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 finish();
				}
			});
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initViewData() {
		web.loadUrl(url);
		WebSettings webSettings = web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		
		web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		
		web.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the link in the same view keeps navigation inside
				// the WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

		});
	}

	/**
	 * The initializer runs at construction, before createFragmentView assigns the tag's address,
	 * so it does not overwrite it.
	 */
	String url = "";
	
	}
