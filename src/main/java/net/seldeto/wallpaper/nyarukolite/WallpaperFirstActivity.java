/*
 * Shows a one-time intro screen: it fills two text views with the app name and free-edition notes,
 * then wires one button to open Wallpaper.dlUrl through an ACTION_VIEW intent and another to close
 * the screen.
 */
package net.seldeto.wallpaper.nyarukolite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * 起動時處理的第一個Activity
 * 
 */
public class WallpaperFirstActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//不显示标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature is requested before this call, since Android only accepts window
		// features before content is set.
		setContentView(R.layout.firstlayout);
		//顯示信息
		TextView ts = findViewById(R.id.instaleTitleText);
		ts.setText("【" + getString(R.string.app_name) + "】\n【奈亚子动态壁纸lite版】\n此软件由百度贴吧\n@example_user汉化⊙▽⊙\n");
		ts = findViewById(R.id.instaleText);
		ts.setText("这个版本为免费版本，更多功能菜单将不支持【"+getString(R.string.app_name)+"】长按桌面选择动态壁纸，不支持者百度一下lite版功能受限");
		
		//壁纸下载地址链接按钮
		Button linkBtn = findViewById(R.id.linkBtn);
		linkBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
                // The URL is read on each click, so the current value of Wallpaper.dlUrl is used.
                final Uri uri = Uri.parse(Wallpaper.dlUrl);
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
			}
		});
		//关闭Activity按钮的处理过程
		Button closeBtn = findViewById(R.id.firstCloseBtn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Closes only this activity.
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
