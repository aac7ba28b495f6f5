/*
 * Lists purchasable packs of units, starts a payment through one of three billing SDKs chosen from
 * the SIM's subscriber ID, and on a reported success adds the pack to a count kept in
 * SharedPreferences. Each row's click first starts the payment and then records the pack size in
 * ShopNum. The three result handlers read ShopNum and pass it to shop, which adds it to the stored
 * count and refreshes the own label. The count lives under key "quantity" in the "quantity.txt"
 * preferences. Pressing Back returns result code 0 to the caller.
 */
package com.ralreno.bomb.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.ralreno.bomber.MainActivity;
import com.ralreno.rollingman.R;
import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.Map;

public class ShopActivity extends Activity {
	private TextView own;
	private TextView text2;
    /**
     * quantity and price are parallel arrays indexed by list position, and the length of quantity
     * sets the number of rows.
     */
    private String[] quantity = { "10", "70", "160", "360", "550"};
	private String[] price = { "¥ 1", "¥ 6", "¥ 12", "¥ 24", "¥ 29"};
    private ListView shoplist;
    private Typeface typeface;
    /**
     * Pack size of the most recently clicked row, shared with every payment result handler, which
     * credits it on success; it starts at 0, so a success before any click adds nothing.
     */
    private int ShopNum=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.shop);
		
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/segoepr.ttf");
		own=(TextView) findViewById(R.id.own_text);
		text2=(TextView)findViewById(R.id.textView2);
		shoplist=(ListView) findViewById(R.id.listView1);
		shoplist.setSelector(new  ColorDrawable(Color.TRANSPARENT));
		ShopAdapter adapter=new ShopAdapter();
		shoplist.setAdapter(adapter);
		// The stored count is shown with the unit suffix "个"; shop refreshes the same label after
		// each credited purchase.
		int own_num=getOwnQuntity();
		text2.setTypeface(typeface);
		own.setTypeface(typeface);
		own.setText(own_num+"个");
	}
	@Override
	protected void onPause() {
		super.onPause();
		EgameAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		EgameAgent.onResume(this);

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode)
		{
		case  KeyEvent.KEYCODE_BACK:
			// Back is consumed here: it sets result 0 with an Intent aimed at MainActivity and
			// finishes, while other keys get default handling.
			Intent data = new Intent(ShopActivity.this,MainActivity.class);
			ShopActivity.this.setResult(0, data);
			ShopActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Builds one row per quantity entry; getItem and getItemId return fixed placeholders because
	 * rows are only ever addressed by position.
	 */
	class ShopAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return quantity.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int pos, View view, ViewGroup parent) {
			// A fresh row is inflated on every call, ignoring the recycled view, so each row gets
			// its own click listener that captures its pos.
			view = getLayoutInflater().inflate(R.layout.shop_item, null);
			TextView quantitytext = (TextView) view.findViewById(R.id.textView1);
			Button button = (Button) view.findViewById(R.id.button1);
			button.setText(price[pos]);
		
			quantitytext.setTypeface(typeface);
			quantitytext.setText(quantity[pos]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// A null subscriber ID yields "unkwon" and an unmatched prefix yields null;
					// neither equals any branch string, so both end in the failure toast.
					String Operator=getProvidersName();
					if("中国移动".equals(Operator)){
						// Each row position maps to its own billing code; for example, pos 2 sends
						// "005".
						switch (pos) {
						case 0:
							GameInterface.doBilling(ShopActivity.this, true, true,
									"003", null, payCallback);
							
							break;
						case 1:
							GameInterface.doBilling(ShopActivity.this, true, true,
									"004", null, payCallback);
							
							break;
						case 2:
							GameInterface.doBilling(ShopActivity.this, true, true,
									"005", null, payCallback);
							
							break;
						case 3:
							
							
							GameInterface.doBilling(ShopActivity.this, true, true,
										"006", null, payCallback);
							break;
						case 4:
							
							GameInterface.doBilling(ShopActivity.this, true, true,
									"007", null, payCallback);
							
						default:
							break;
						}
					}else if("中国联通".equals(Operator)){
						// This branch initialises its SDK on every click and passes code "001"
						// whichever row was tapped.
						Utils.getInstances().initSDK(ShopActivity.this,0);
						Utils.getInstances().pay(ShopActivity.this, "001",new PayResultListener());
					}else if("中国电信".equals(Operator)){
						EgamePay.init(ShopActivity.this); // 初始化操作
						// The map carries the item alias and description that Pay hands to
						// EgamePay.pay; paySuccess and the other handlers read toolsDesc back from
						// the returned params.
						HashMap<String, String> payParams = new HashMap<String, String>(); // 支付参数
						payParams.put("toolsAlias", "108463");     // 必填，道具的别名（在电信计费平台创建 道具时可设置）
					    payParams.put("toolsDesc", "复活");    // 道具描述
						Pay(payParams);
					}else{
						Toast.makeText(ShopActivity.this, "购买失败", Toast.LENGTH_SHORT).show();
					}
					
					// Runs after the payment call returns, whichever branch ran, so ShopNum is
					// updated even when the failure toast was shown; for example, tapping row 1
					// sets it to 70.
					switch (pos) {
					case 0:
						ShopNum=10;
						break;
					case 1:
						ShopNum=70;
						break;
					case 2:
						ShopNum=160;
						break;
					case 3:
						ShopNum=360;
						break;
					case 4:
						ShopNum=800;
					default:
						break;
					}
					}
			});
			return view;
		}
		/**
		 * Result code 1 credits ShopNum through shop, code 2 reports failure, and any other code
		 * is reported as a cancel.
		 */
		final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
			@Override
			public void onResult(int resultCode, String billingIndex, Object obj) {
				String result = "";
				switch (resultCode) {
				case 1: // 成功
					result = "购买成功！";
					shop(ShopNum);
					break;
				case 2: // 失败
					result = "购买失败！";
					break;
				default:
					result = "购买取消！";
					break;
				}
				Toast.makeText(ShopActivity.this, result, Toast.LENGTH_SHORT).show();
			}
		};
		/**
		 * Maps the subscriber ID's leading digits to one of three operator name strings; the first
		 * matching prefix group wins.
		 */
		public String getProvidersName() {
			  String ProvidersName = null;  
		      // 返回唯一的用户ID；就是这张卡的编号神马的  
		      TelephonyManager telephonyManager = (TelephonyManager) ShopActivity.this  
		      .getSystemService(Context.TELEPHONY_SERVICE);  
		      String IMSI = telephonyManager.getSubscriberId();  
		      if(IMSI == null)  
		      {  
		          ProvidersName = "unkwon";  
		      }  
		      else  
		      if(IMSI.startsWith("46000") || IMSI.startsWith("46002"))  
		      {  
		          ProvidersName = "中国移动";  
		      }  
		      else  
		      if(IMSI.startsWith("46001") || IMSI.startsWith("46006")){  
		          ProvidersName = "中国联通";  
		      }  
		      else  
		      if(IMSI.startsWith("46003") || IMSI.startsWith("46005") || IMSI.startsWith("46011"))  
		      {  
		          ProvidersName = "中国电信";  
		      }  
		      return ProvidersName;  
		}
		
			//匹配电信的三种回调支付结果  
			private void Pay(HashMap<String, String> payParams) {  
			// One dialog builder is shared by all three outcomes, and only paySuccess credits
			// ShopNum.
			AlertDialog.Builder dialog = new AlertDialog.Builder(ShopActivity.this); // 结果提示框  
			dialog.setTitle("支付SDK测试");
			EgamePay.pay(ShopActivity.this, payParams, new EgamePayListener() {  
			  
			@Override  
			public void paySuccess(Map<String, String> params) {  
				dialog.setMessage("道具" + params.get("toolsDesc") + "支付成功");  
				dialog.show();   
				shop(ShopActivity.this.ShopNum);

				} 

			@Override  
			public void payFailed(Map<String, String> params, int errorInt) {  
				dialog.setMessage("道具" + params.get("toolsDesc") + "支付失败：错误代码：" + errorInt);  
				dialog.show();   
				
			}  
			  
			  
			@Override  
				public void payCancel(Map<String, String> params) {  
				dialog.setMessage("道具" + params.get("toolsDesc") + "支付已取消");  
				dialog.show();  
				} 
			});
			}  


	}
	/**
	 * Flags 9 and 15 both credit ShopNum, flag 2 reports failure, flag 3 reports a cancel, and any
	 * other flag shows nothing; the toast duration is passed as the raw int 1000.
	 */
	public class PayResultListener implements
	Utils.UnipayPayResultListener {
	@Override
	public void PayResult(String paycode, int flag, String desc) {
		if (flag == 9) {
			Toast.makeText(ShopActivity.this, "支付成功", 1000).show();
			shop(ShopActivity.this.ShopNum);
		}
		// Flag 9 is handled by the separate if above and matches nothing in this chain, so it is
		// credited exactly once.
		if (flag == 15) {
			Toast.makeText(ShopActivity.this, "支付成功", 1000).show();
			shop(ShopActivity.this.ShopNum);
		} else if (flag == 2) {
			Toast.makeText(ShopActivity.this, "支付失败", 1000).show();
		} else if (flag == 3) {
			Toast.makeText(ShopActivity.this, "支付取消", 1000).show();
		}
		
	}
	}
	private int getOwnQuntity() {
		SharedPreferences sp = getSharedPreferences(
				"quantity.txt",
				Activity.MODE_PRIVATE);
		// When nothing has been saved yet, the count falls back to MainActivity.Initial_Dia.
		int quntity = sp.getInt("quantity",
				MainActivity.Initial_Dia); // default is
												// initial_dimand
		return quntity;
	}

	private void setQuntity(int quntity) {
		// Mode 0 is the same value as MODE_PRIVATE, so this writes to the same file that
		// getOwnQuntity reads.
		SharedPreferences sp = getSharedPreferences(
				"quantity.txt", 0);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("quantity", quntity);
		// commit writes synchronously, so the new count is saved before shop updates the label.
		edit.commit();
	};
	/**
	 * Works as read, add, write: for example, a stored 20 plus num 70 saves 90 and shows "90个".
	 */
	private void shop(int num){
		int own_num=getOwnQuntity();
		int now_num=own_num+num;
		this.setQuntity(now_num);
		own.setText(now_num+"个");
	}
}
