/*
 * Runs the game's Android screen: the start layout's buttons go through onClick, where a new game
 * swaps in the game view and starts loading, and load opens the slot dialog in mode 1. At creation
 * it MD5-hashes the app's first non-null signing certificate as lowercase hex and ends the process
 * unless it equals a fixed value. While the game runs, a key press puts the floor in mode 3, stops
 * the player and shows the exit confirmation. Each dialog is built once on first use and reused
 * after that.
 */
package com.telvidor.android;

import a0.FloorData;
import a0.Player;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.com.mota.R;

import java.security.MessageDigest;

import z.BackKeyListener;
import z.ButtonClickListener;
import z.GameView;

public class GameActivity extends Activity implements View.OnClickListener
{
	public GameView gameView; //游戏视图
	public View rootView;     //初始界面
	public int pendingState, pendingMode;
	public static final int MODE_NEW_GAME = 0;
	public ConfirmDialog exitDialog; //退出游戏对话框
	public MessageDialog messageDialog; //显示消息
	public SlotDialog slotDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.activity_main,
                (LinearLayout)findViewById(R.id.layout));
		// Built now but only shown once startLoading makes it the content view.
		gameView = new GameView(this);
		setContentView(rootView);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		/*
		 * 验证签名
		 */
		String sign = null;
		String packageName = getApplicationInfo().packageName;
		try
		{
		    PackageManager pm = getPackageManager();
		    PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		    byte[] signByteArray = null;
		    // Stops at the first signature whose bytes are non-null, and signByteArray keeps those
		    // bytes.
		    for(int i = 0; i < packageInfo.signatures.length; i ++)
		    {
		    	Signature signature = packageInfo.signatures[i];
			    signByteArray = signature.toByteArray();
		    	if(signByteArray != null)break;
			}
		    try
		    {
		        MessageDigest digester = MessageDigest.getInstance("MD5");
		        digester.update(signByteArray);//更新欲计算MD5的信息
			    byte[] digestByteArray = digester.digest();//返回计算结果（一个固定长度的字节数组）
			    StringBuilder hexString = new StringBuilder();
			    for(byte b : digestByteArray)
			    {
			      String hexAlpha = Integer.toHexString(b&0xFF);
			      if(hexAlpha.length() < 2)
			      {
			    	  hexString.append(0);
			      }
			      hexString.append(hexAlpha);
			    }
			    sign = hexString.toString();
		    }
			catch(Exception e)
		    {
		    	e.printStackTrace();
		    }
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// A failed package lookup leaves an empty string, which can't match the expected
			// value, so the check below exits.
			sign = "";
		}
		// On a mismatch the activity is finished and then the whole process is stopped.
		if(!sign.equals("a378f99cc1c09bc30dabea473068b731"))
		{
			this.finish();
			System.exit(0);
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e)
    {
    	if(gameView.running)
    	{
	    	if(exitDialog == null)
	    	{
	    		exitDialog = new ConfirmDialog(this, R.style.MyDialog);
	    		exitDialog.positiveListener = new ButtonClickListener(this, 1);
	    	}
	    	FloorData floorData = gameView.getFloor().floorData;
	    	Player player = gameView.getPlayer();
	    	// Mode 3 and the player freeze are applied only once, so repeated key presses just
	    	// show the dialog again.
	    	if(floorData.mode != 3)
	    	{
	    		floorData.mode = 3;
	    		player.canMove = false;
	    		gameView.postInvalidate();
	    	}
    		exitDialog.show();
    	}
    	// Returning false lets the system run its default handling for the key as well.
    	return false;
    }
	
    public final void showMenuDialog()
    {
    	if(slotDialog == null)
    	{
    		slotDialog = new SlotDialog(this, R.style.MyDialog);
    		slotDialog.listener = new ButtonClickListener(this, 0);
    		slotDialog.setOnKeyListener(new BackKeyListener(this));
    	}
    	if(gameView.running) exitDialog.dismiss();
    	// The mode is copied on every show, so callers set pendingMode first, as the load button
    	// does with 1.
    	slotDialog.mode = pendingMode;
    	slotDialog.show();
    }
    
    public final void showMessage(String info)
    {
		if(messageDialog == null)
		{
			messageDialog = new MessageDialog(this, R.style.MyDialog);
			messageDialog.positiveListener = new ButtonClickListener(this, 2);
			messageDialog.negativeListener = new ButtonClickListener(this, 3);
		}
		if(gameView.running) exitDialog.dismiss();
		// The one dialog instance is reused, so the text is set again before each show.
		messageDialog.message = info;
		messageDialog.show();
    }
    
	public void startLoading(int mode)
	{
		setContentView(gameView);
		int[] images = {
			R.drawable.hero,       //主角，轮脚
			R.drawable.attack,     //勇者祝福，攻击
			R.drawable.background, //背景
			R.drawable.default_no, //默认事件动画，无
			R.drawable.default_up,         //默认事件动画，上
			R.drawable.default_down,       //默认事件动画，下
			R.drawable.default_left,       //默认事件动画，左
			R.drawable.default_right,      //默认事件动画，右
			R.drawable.grid, //障碍物
			R.drawable.item,       //道具
			R.drawable.npc,        //人物
			R.drawable.enemy,      //怪物
			R.drawable.enemy_bigsize, //初始化所有大尺寸怪物
		};
		gameView.loadingBitmap = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.loading);
		gameView.loadingRect = new RectF();
		// A new game (mode 0) uses load mode 1, and any other mode uses 4.
		gameView.loadMode = (mode == 0 ? 1 : 4);
		gameView.new LoadThread(images, mode).start();
	}
    
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.newstart: startLoading(0); break;
			case R.id.load: pendingMode = 1; showMenuDialog(); break;
			case R.id.exit: finish(); break;
			// Stops the game and shows the start layout again, reusing the view inflated in
			// onCreate.
			case R.id.end: gameView.stopGame(); setContentView(rootView); break;
		}
	}
}
