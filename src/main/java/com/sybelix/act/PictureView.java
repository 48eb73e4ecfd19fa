/*
 * Shows a picture with a drawing layer over it and keeps that drawing in step with other devices
 * of the same group. The picture comes from a local file path when the LOCAL_TYPE extra is 1,
 * otherwise from an HTTP download, and a PaintView is placed in paintViewLayout above it. Each
 * local action is sent as JSON through UDPserver.sendData: clearing, pen colour, pen width,
 * eraser, the zoom switch and going back. mBroadcastReceiver applies the same events arriving from
 * peers, skipping those that carry this device's ANDROIDID or another group name. While the zoom
 * checkbox is on, the drawing layer is hidden and TouchListener drags and pinches the image's
 * matrix instead.
 */
package com.sybelix.act;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.FloatMath;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welmeza.R;
import com.sybelix.configs.Configs;
import com.sybelix.configs.JsonInfo;
import com.sybelix.interfaces.PaintViewCallBack;
import com.sybelix.util.BitMapUtils;
import com.sybelix.util.HttpUtils;
import com.sybelix.util.IndexUtil;
import com.sybelix.util.PaintConstants;
import com.sybelix.util.ReceiveJsonInfo;
import com.sybelix.util.SendJsonInfo;
import com.sybelix.util.UDPserver;
import com.sybelix.view.ColorPickerDialog;
import com.sybelix.view.ColorView;
import com.sybelix.view.PaintView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.lorrenia.wfs.util.ImageViewZuHe;

/**
 * 级联画笔
 */
public class PictureView extends BaseAct
{
	/**
	 * Background picture, set at once from a local path in controls or later in the HTTP success
	 * callback.
	 */
	private Bitmap bmp;

	private PaintView mPaintView = null;
	private LinearLayout paintViewLayout = null;

	private Button pbackbtn;
	private ImageView pictureimage;
	private byte imagebyte[];

	/**
	 * Painter type restored whenever eraser mode (type 2) is left; nothing in this class reassigns
	 * it.
	 */
	private int mPenType = 1;

	/**
	 * The eight swatches are rebuilt from saved preferences each time the pen popup opens.
	 */
	private ColorView colorView1 = null;
	private ColorView colorView2 = null;
	private ColorView colorView3 = null;
	private ColorView colorView4 = null;
	private ColorView colorView5 = null;
	private ColorView colorView6 = null;
	private ColorView colorView7 = null;
	private ColorView colorView8 = null;
	private RadioGroup colorRadioGroup = null;
	private ImageButton colorSelectButton = null;

	private PopupWindow pWindow;
	/**
	 * Kept in swatch order so that index + 1 matches the preference key suffix, e.g. index 0 is
	 * stored under "color1".
	 */
	private List<ColorView> mColorViewList = null;

	RadioGroup mRadioGro_paint = null;
	RadioButton btnx1_paint;
	RadioButton btnx2_paint;
	RadioButton btnx3_paint;
	ImageButton xz_btn;
	/**
	 * Last width choice, 1 to 3; it starts at 0, which isRadio treats like 1, so the first popup
	 * shows the thin option checked.
	 */
	private int paintview = 0;
	private CheckBox pcheckbox;
	ImageViewZuHe phuabi;
	ImageViewZuHe pdelete;

	String image_url;
	String image_type;

	CheckBox picture_checkbox;

	/**
	 * 1 means image_url is a file path decoded on the device; any other value sends it to
	 * webPictureBg.
	 */
	int local;

	/**
	 * The launching intent is expected to carry extras. local and image_url are read before
	 * controls() because controls branches on them. initPaintView needs the layout found by
	 * controls, and initCallBack needs the PaintView created by initPaintView.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picturebg);

		// 注册广播
		registerBoradcastReceiver();

		image_url = this.getIntent().getExtras().getString(Configs.IMAGE_URL);// 获得图片URL
		local = this.getIntent().getExtras().getInt(Configs.LOCAL_TYPE);// 1为本地
		controls();
		initPaintView();
		initCallBack();

		// A translucent background lets the picture underneath show through the drawing layer.
		mPaintView.setBackGroundColor(getResources().getColor(
				R.color.translucent));

		narrowCheckbox();

		// 获取屏幕宽高
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		Configs.WINDOWWIDTH_PICTURE = display.getWidth();
		Configs.WINDOWHEIGHT_PICTURE = display.getHeight();

	}

	// 初始化画笔
	private void initPaintView()
	{
		mPaintView = new PaintView(this);
		// The drawing layer lives inside paintViewLayout, whose visibility the zoom switch
		// toggles.
		paintViewLayout.addView(mPaintView);
	}

	/**
	 * 获取组件
	 */
	private void controls()
	{
		pbackbtn = (Button) findViewById(R.id.picture_backbtn);
		pbackbtn.setOnClickListener(this);
		paintViewLayout = (LinearLayout) findViewById(R.id.picturelayout);
		pictureimage = (ImageView) findViewById(R.id.pictureimage);
		// pictureimage is looked up just above so that both branches, including the later HTTP
		// callback, have a view to fill.
		if (local == 1)
		{
			BitMapUtils bitUtils = new BitMapUtils();
			bmp = bitUtils.getimage(image_url);
			pictureimage.setImageBitmap(bmp);
		}
		else
		{
			webPictureBg(image_url);
		}
		// pcheckbox and picture_checkbox are found by the same id; narrowCheckbox attaches the
		// listener through picture_checkbox.
		pcheckbox = (CheckBox) findViewById(R.id.picture_checkbox);
		phuabi = (ImageViewZuHe) findViewById(R.id.picture_btn_huabi);
		phuabi.setImageResource(R.drawable.pen3);
		phuabi.setTextViewText("画笔");
		pdelete = (ImageViewZuHe) findViewById(R.id.picture_delete);
		pdelete.setTextViewText("清空");
		pdelete.setImageResource(R.drawable.qingchu);

		phuabi.setOnClickListener(this);
		pdelete.setOnClickListener(this);
	}

	/**
	 * 监听事件
	 */
	public void onClick(View v)
	{
		// BaseAct gets the click first; the branches below compare the clicked view by identity.
		super.onClick(v);
		if (v == pbackbtn)
		{
			// The playFileBack message makes peers finish too, since their receiver calls finish
			// on that tag.
			finish();
			UDPserver.sendData(SendJsonInfo.playFileBackInfoJSon());

		}
		else if (v == pdelete)
		{
			// Peers receiving clearView run the same two calls, so both sides end up blank and
			// reset.
			mPaintView.clearAll();
			mPaintView.resetState();
			UDPserver.sendData(SendJsonInfo.clearViewInfoJSon());

		}
		else if (v == phuabi)
		{
			showsPaintWindow();
		}
	}

	/**
	 * 获取本地图片 转换为Drawable对象
	 * 
	 * @param image_url
	 * @return
	 */
	private Drawable imageDrawable(String image_url)
	{
		// Opens the string as a content Uri; returns null when the stream cannot be opened.
		Uri uri = Uri.parse(image_url);
		BitmapDrawable bd = null;
		ContentResolver cr = this.getContentResolver();
		try
		{
			Bitmap bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
			bd = new BitmapDrawable(bitmap);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		return bd;
	}

	/**
	 * 获取本地图片 转换为Bitmap对象
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap getLoacalBitmap(String url)
	{
		// Reads a plain file path; try-with-resources closes the stream, and the method returns
		// null after any IOException.
		Bitmap bitmap = null;
		try (FileInputStream fis = new FileInputStream(url))
		{
			bitmap = BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 获取本地图片 转换为Bitmap对象
	 * 
	 * @param image_url
	 * @return
	 */
	private Bitmap imageBitmap(String image_url)
	{
		// Same Uri route as imageDrawable, but returns the decoded Bitmap itself, or null when the
		// stream cannot be opened.
		Uri uri = Uri.parse(image_url);
		Bitmap bitmap = null;
		ContentResolver cr = this.getContentResolver();
		try
		{
			bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 字节数组 转换为Bitmap对象
	 * 
	 * @param bitmap
	 * @return
	 */
	private Bitmap webserverBitmap(byte[] bitmap)
	{
		return BitMapUtils.getimageArray(bitmap);
	}

	// 颜色选择 - 初始化
	private void initColorRadioGroup()
	{
		mColorViewList = new ArrayList<ColorView>();
		mColorViewList.add(colorView1);
		mColorViewList.add(colorView2);
		mColorViewList.add(colorView3);
		mColorViewList.add(colorView4);
		mColorViewList.add(colorView5);
		mColorViewList.add(colorView6);
		mColorViewList.add(colorView7);
		mColorViewList.add(colorView8);

		// Swatch side is an eighth of the screen width minus 10, e.g. 720 / 8 - 10 = 80 px square.
		PaintConstants.COLOR_VIEW_SIZE = ((Configs.WINDOWWIDTH_PICTURE) / 8) - 10;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				PaintConstants.COLOR_VIEW_SIZE, PaintConstants.COLOR_VIEW_SIZE);

		params.setMargins(10, 5, 10, 5);

		// Each listener searches the list for the view that fired and acts only if it is now
		// checked, since unchecking the previous swatch in the group also fires with isChecked
		// false.
		for (ColorView colorView : mColorViewList)
		{
			colorRadioGroup.addView(colorView, params);
			colorView
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
					{
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked)
						{
							for (ColorView colorView : mColorViewList)
							{
								if (buttonView.equals(colorView)
										&& buttonView.isChecked())
								{
									// Picking a colour leaves eraser mode before the colour is
									// applied, then sends the colour with three zero values.
									setToLastPenTeype();
									PaintConstants.ALPHA_COLOR = colorView.getColor();
									mPaintView.setPenColor(PaintConstants.ALPHA_COLOR);
									UDPserver.sendData(SendJsonInfo
											.drawColorInfoJSon(PaintConstants.ALPHA_COLOR, 0,
													0, 0));

								}
							}
						}
					});
		}
	}

	/**
	 * Builds a new popup on every call. The swatches therefore come from preferences and the width
	 * check from paintview, not from a previous popup.
	 */
	private void showsPaintWindow()
	{

		pWindow = null;
		if (pWindow == null)
		{
			View view = ((LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.paintview, null);
			pWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			pWindow.setAnimationStyle(R.style.AnimationPreview);

			// 颜色表盘布局
			colorRadioGroup = (RadioGroup) view
					.findViewById(R.id.radioGroupColor);
			colorSelectButton = (ImageButton) view
					.findViewById(R.id.imageButtonColorSelect);
			// colorRadioGroup must be found first because initColorRadioGroup adds the swatches
			// into it.
			initColorViews();
			chooesSizeBig(view);

			xz_btn = (ImageButton) view.findViewById(R.id.xz_btn);
			xz_btn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Eraser is type 2 with size 20; the "2" drawType message makes peers switch
					// the same way.
					mPaintView.setEraserSize(20);
					// 2为橡皮擦
					mPaintView.setCurrentPainterType(2);
					UDPserver.sendData(SendJsonInfo.musicTypeInfoJSon("2",
							"drawType"));

				}
			});
			// 颜色选择事件
			colorSelectButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					onClickButtonColorSelect();
				}
			});

			// Focusable, outside-touchable and given a background drawable, the popup closes when
			// the user taps outside it.
			pWindow.setFocusable(true);
			pWindow.setOutsideTouchable(true);
			pWindow.setBackgroundDrawable(new BitmapDrawable());
			pWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
					0, 0);
		}

	}

	/**
	 * Switches back to mPenType only when the eraser (type 2) is active; any other painter type is
	 * left alone.
	 */
	private void setToLastPenTeype()
	{
		if (mPaintView.getCurrentPainter() == 2)
		{
			mPaintView.setCurrentPainterType(mPenType);
		}
	}

	/**
	 * 调色盘
	 */
	private void initColorViews()
	{
		// Activity-private preferences hold colours under keys "color1" to "color8", falling back
		// to the PaintConstants defaults.
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		colorView1 = new ColorView(this, settings.getInt("color1", PaintConstants.COLOR1));
		colorView2 = new ColorView(this, settings.getInt("color2", PaintConstants.COLOR2));
		colorView3 = new ColorView(this, settings.getInt("color3", PaintConstants.COLOR3));
		colorView4 = new ColorView(this, settings.getInt("color4", PaintConstants.COLOR4));
		colorView5 = new ColorView(this, settings.getInt("color5", PaintConstants.COLOR5));
		colorView6 = new ColorView(this, settings.getInt("color6", PaintConstants.COLOR6));
		colorView7 = new ColorView(this, settings.getInt("color7", PaintConstants.COLOR7));
		colorView8 = new ColorView(this, settings.getInt("color8", PaintConstants.COLOR8));

		initColorRadioGroup();
	}

	/**
	 * 自定义颜色
	 */
	private void onClickButtonColorSelect()
	{
		// The dialog opens on the current pen colour. On a change, the pen takes the new colour
		// and the checked swatch is recoloured and saved, e.g. the third swatch (index 2) is
		// stored under "color3".
		new ColorPickerDialog(this,
				new ColorPickerDialog.OnColorChangedListener()
				{
					public void colorChanged(int color)
					{
						mPaintView.setPenColor(color);
						for (ColorView colorView : mColorViewList)
						{
							if (colorView.isChecked())
							{
								setToLastPenTeype();
								colorView.setColor(color);
								getPreferences(MODE_PRIVATE).edit().putInt("color" + (mColorViewList.indexOf(colorView) + 1), color).commit();
								Log.e("aaa", "" + color);
							}
						}
					}
				}, mPaintView.getPenColor()).show();
	}

	private void initCallBack()
	{
		// Both callbacks are empty, so PaintView's draw and touch-down notifications have no
		// effect here.
		mPaintView.setCallBack(new PaintViewCallBack()
		{
			public void onHasDraw()
			{

			}

			public void onTouchDown()
			{
			}
		});
	}

	/**
	 * isRadio runs before the group listener is attached, so restoring the saved check does not
	 * re-send a width to peers.
	 */
	private void chooesSizeBig(View view)
	{
		mRadioGro_paint = (RadioGroup) view.findViewById(R.id.mRadioGro_paint);
		btnx1_paint = (RadioButton) view.findViewById(R.id.btnx1_paint);
		btnx2_paint = (RadioButton) view.findViewById(R.id.btnx2_paint);
		btnx3_paint = (RadioButton) view.findViewById(R.id.btnx3_paint);
		isRadio(paintview);
		mRadioGro_paint
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
				{

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId)
					{

						// Each option restores the pen type, sets width 5, 10 or 20, records 1, 2
						// or 3 in paintview and sends the width as text under "drawWid".
						switch (checkedId)
						{
						case R.id.btnx1_paint:
							mPaintView.setCurrentPainterType(mPenType);
							mPaintView.setPenSize(5);
							isRadio(1);
							paintview = 1;
							UDPserver.sendData(SendJsonInfo.widNumInfoJSon("5",
									"drawWid"));

							break;
						case R.id.btnx2_paint:
							mPaintView.setCurrentPainterType(mPenType);
							mPaintView.setPenSize(10);
							isRadio(2);
							paintview = 2;
							UDPserver.sendData(SendJsonInfo.widNumInfoJSon("10",
									"drawWid"));
							break;
						case R.id.btnx3_paint:
							mPaintView.setCurrentPainterType(mPenType);
							mPaintView.setPenSize(20);
							isRadio(3);
							paintview = 3;
							UDPserver.sendData(SendJsonInfo.widNumInfoJSon("20",
									"drawWid"));
							break;

						default:
							break;
						}

					}
				});
	}

	/**
	 * 缩小按钮选择监听
	 */
	private void narrowCheckbox()
	{
		// Drives zoom mode: checked hides the drawing layer and tool buttons and hands image
		// touches to TouchListener; unchecked reverses this.
		picture_checkbox = (CheckBox) findViewById(R.id.picture_checkbox);

		/**
		 * 监听选择按钮
		 */
		picture_checkbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						if (isChecked)
						{

							paintViewLayout.setVisibility(View.GONE);
							phuabi.setVisibility(View.INVISIBLE);
							pdelete.setVisibility(View.INVISIBLE);
							// A new TouchListener each time means its mode starts at 0; the drag
							// or pinch snapshot is taken from the image's current matrix on touch.
							pictureimage.setOnTouchListener(new TouchListener());
							// setImageMatrix only takes visible effect in MATRIX scale type.
							pictureimage
									.setScaleType(ImageView.ScaleType.MATRIX); // required
							// "1" turns zoom on and "0" turns it off for peers under "drawSwitch".
							UDPserver.sendData(SendJsonInfo.widNumInfoJSon("1",
									"drawSwitch"));

						}
						else
						{
							paintViewLayout.setVisibility(View.VISIBLE);
							phuabi.setVisibility(View.VISIBLE);
							pdelete.setVisibility(View.VISIBLE);
							// Removing the listener stops dragging; the image keeps whatever
							// matrix it last had.
							pictureimage.setOnTouchListener(null);
							UDPserver.sendData(SendJsonInfo.widNumInfoJSon("0",
									"drawSwitch"));
						}
					}
				});
	}

	/**
	 * 设置粗细图片
	 * 
	 * @param isr
	 */
	private void isRadio(int isr)
	{
		// 2 and 3 check the middle and thick buttons; any other value, including 0, checks the
		// thin one.
		if (isr == 2)
		{
			btnx1_paint.setChecked(false);
			btnx2_paint.setChecked(true);
			btnx3_paint.setChecked(false);
		}
		else if (isr == 3)
		{
			btnx1_paint.setChecked(false);
			btnx2_paint.setChecked(false);
			btnx3_paint.setChecked(true);

		}
		else
		{
			btnx1_paint.setChecked(true);
			btnx2_paint.setChecked(false);
			btnx3_paint.setChecked(false);

		}
	}

	/**
	 * 注册广播
	 */
	private void registerBoradcastReceiver()
	{
		// Only broadcasts with this action that come from senders holding the package's
		// RECEIVE_INTERNAL permission are delivered.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Configs.INDEXACT_PICKET);
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter, getPackageName() + ".permission.RECEIVE_INTERNAL", null);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The message is parsed once to read sender id, group and tag. Each tag-specific
			// branch parses it again with the matching ReceiveJsonInfo method.
			if (intent.getAction().equals(Configs.INDEXACT_PICKET))
			{
				String msg = intent.getStringExtra("message");
				JsonInfo infos = IndexUtil.indexJsonInfo(msg);
				if (!(Configs.ANDROIDID.equals(infos.getUUid())))
				{
					if (Configs.GROUPNAME.equals(infos.getGroupName()))
					{
						if ("clearView".equals(infos.getEventTag()))
						{// 图片清空
							mPaintView.clearAll();
							mPaintView.resetState();

						}
						else if ("drawType".equals(infos.getEventTag()))
						{// 判断是画笔 还是橡皮擦
							JsonInfo info = ReceiveJsonInfo
									.musicTypejsonInfos(msg);
							String type = info.getTypeNum();
							// "2" selects the eraser at size 20; any other type text restores
							// mPenType.
							if ("2".equals(type))
							{
								mPaintView.setEraserSize(20);
								mPaintView
										.setCurrentPainterType(2);
							}
							else
							{
								mPaintView.setCurrentPainterType(mPenType);

							}

						}
						else if ("drawWid".equals(infos.getEventTag()))
						{// 粗细
							JsonInfo info = ReceiveJsonInfo
									.drawWidjsonInfos(msg);

							String drawwid = info.getWidNum();
							// Width text such as "10" becomes 10; text that is not a number makes
							// Integer.valueOf throw NumberFormatException.
							int size = Integer.valueOf(drawwid);
							mPaintView.setCurrentPainterType(mPenType);
							mPaintView.setPenSize(size);
						}
						else if ("drawSwitch".equals(infos.getEventTag()))
						{// 缩放
							JsonInfo info = ReceiveJsonInfo
									.drawWidjsonInfos(msg);

							String widNum = info.getWidNum();
							if ("1".equals(widNum))
							{
								// setChecked also runs the checkbox listener when the state
								// changes, which repeats the view changes below and sends a
								// drawSwitch message.
								picture_checkbox.setChecked(true);
								paintViewLayout.setVisibility(View.GONE);
								phuabi.setVisibility(View.INVISIBLE);
								pdelete.setVisibility(View.INVISIBLE);
								pictureimage
										.setOnTouchListener(new TouchListener());
								pictureimage
										.setScaleType(ImageView.ScaleType.MATRIX); // required
							}
							else
							{
								picture_checkbox.setChecked(false);
								paintViewLayout.setVisibility(View.VISIBLE);
								phuabi.setVisibility(View.VISIBLE);
								pdelete.setVisibility(View.VISIBLE);
								pictureimage.setOnTouchListener(null);
							}
						}
						else if ("drawColor".equals(infos.getEventTag()))
						{// 画笔颜色
							JsonInfo info = ReceiveJsonInfo
									.drawColorjsonInfos(msg);
							int colorvalue = info.getColorvalue();
							mPaintView.setCurrentPainterType(mPenType);
							mPaintView.setPenColor(colorvalue);
						}
						else if ("touchBegan".equals(infos.getEventTag()))
						{// 监听画笔 落下
							JsonInfo info = ReceiveJsonInfo
									.drawingjsonInfos(msg);
							// Coordinates arrive as text; drawingLine gets a phase of "Began",
							// "Move" or "End" so it can start, extend and finish a stroke.
							float x = Float.parseFloat(info.getX());
							float y = Float.parseFloat(info.getY());
							mPaintView.drawingLine("Began", x, y);
						}
						else if ("touchMove".equals(infos.getEventTag()))
						{
							JsonInfo info = ReceiveJsonInfo
									.drawingjsonInfos(msg);
							float x = Float.parseFloat(info.getX());
							float y = Float.parseFloat(info.getY());
							mPaintView.drawingLine("Move", x, y);
						}
						else if ("touchEnd".equals(infos.getEventTag()))
						{// 监听画笔抬起
							JsonInfo info = ReceiveJsonInfo
									.drawingjsonInfos(msg);
							float x = Float.parseFloat(info.getX());
							float y = Float.parseFloat(info.getY());

							mPaintView.drawingLine("End", x, y);

						}
						else if ("playFileBack".equals(infos.getEventTag()))
						{
							// A peer leaving the picture closes this screen as well.
							finish();

						}
					}

				}

			}

		}
	};

	@Override
	protected void onDestroy()
	{
		// Pairs with the registration in onCreate, so the receiver stops getting broadcasts once
		// the activity is gone.
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * 获取服务器端图片
	 * 
	 * @param path
	 */
	// The client holds its response handler only weakly, so the activity keeps it until the answer comes.
	private AsyncHttpResponseHandler pictureHandler;
	/**
	 * On success the response bytes are decoded with BitMapUtils and shown in pictureimage; on
	 * failure a toast asks the user to check the network.
	 */
	private void webPictureBg(String path)
	{

		HttpUtils.get(path, pictureHandler = new AsyncHttpResponseHandler()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				super.onSuccess(statusCode, headers, responseBody);
				BitMapUtils bitUtils = new BitMapUtils();
				bmp = bitUtils.getimageArray(responseBody);
				pictureimage.setImageBitmap(bmp);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error)
			{
				error.printStackTrace();
				Toast.makeText(PictureView.this, "请检查网络", 3000).show();
			}
		});
	}

	/**
	 * 图片缩放
	 * 
	 */
	private final class TouchListener implements View.OnTouchListener
	{

		/** 拖拉照片模式 */
		private static final int MODE_DRAG = 1;
		/** 放大缩小照片模式 */
		private static final int MODE_ZOOM = 2;

		/** 当前模式，0为无 */
		private int mode = 0;

		/** 用于记录开始时候的坐标位置 */
		private PointF startPoint = new PointF();
		/** 用于记录拖拉图片移动的坐标位置 */
		private Matrix matrix = new Matrix();
		/** 用于记录图片要进行拖拉时候的坐标位置 */
		private Matrix currentMatrix = new Matrix();

		/** 两个手指的开始距离 */
		private float startDis;
		/** 两个手指的中间点 */
		private PointF midPoint;

		/**
		 * In drag mode, each move applies the total offset from the finger-down snapshot rather
		 * than adding small steps. A second finger more than 10 px away switches to zoom, scaling
		 * the snapshot by current spread over starting spread around their midpoint, e.g. 100 px
		 * growing to 150 px gives 1.5. Lifting any finger ends both modes, and returning true
		 * keeps later move and up events coming.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			/** 通过与运算保留最后八位 MotionEvent.ACTION_MASK = 255 */
			switch (event.getAction() & MotionEvent.ACTION_MASK)
			{
			// 手指压下屏幕
			case MotionEvent.ACTION_DOWN:
				mode = MODE_DRAG;
				// 记录ImageView当前的移动位置
				currentMatrix.set(pictureimage.getImageMatrix());
				startPoint.set(event.getX(), event.getY());
				break;
			// 手指在屏幕上移动，该事件会被不断触发
			case MotionEvent.ACTION_MOVE:
				// 拖拉图片
				if (mode == MODE_DRAG)
				{
					float dx = event.getX() - startPoint.x; // 得到x轴的移动距离
					float dy = event.getY() - startPoint.y; // 得到y轴的移动距离
					// 在没有移动之前的位置上进行移动
					matrix.set(currentMatrix);
					matrix.postTranslate(dx, dy);
				}
				// 放大缩小图片
				else if (mode == MODE_ZOOM)
				{
					float endDis = distance(event);// 结束距离
					if (endDis > 10f)
					{ // 两个手指并拢在一起的时候像素大于10
						float scale = endDis / startDis;// 得到缩放倍数
						matrix.set(currentMatrix);
						matrix.postScale(scale, scale, midPoint.x, midPoint.y);
					}
				}
				break;
			// 手指离开屏幕
			case MotionEvent.ACTION_UP:
				// 当触点离开屏幕，但是屏幕上还有触点(手指)
			case MotionEvent.ACTION_POINTER_UP:
				mode = 0;
				break;
			// 当屏幕上已经有触点(手指)，再有一个触点压下屏幕
			case MotionEvent.ACTION_POINTER_DOWN:
				/** 计算两个手指间的距离 */
				startDis = distance(event);
				/** 计算两个手指间的中间点 */
				if (startDis > 10f)
				{ // 两个手指并拢在一起的时候像素大于10
					mode = MODE_ZOOM;
					midPoint = mid(event);
					// 记录当前ImageView的缩放倍数
					currentMatrix.set(pictureimage.getImageMatrix());
				}
				break;
			}
			// 每次触屏事件触发都进行
			pictureimage.setImageMatrix(matrix);
			return true;
		}

		/** 计算两个手指间的距离 */
		private float distance(MotionEvent event)
		{
			// Uses pointer indices 0 and 1, so it is called only when two fingers are down; e.g.
			// dx 30 and dy 40 give 50.
			float dx = event.getX(1) - event.getX(0);
			float dy = event.getY(1) - event.getY(0);
			/** 使用勾股定理返回两点之间的距离 */
			return FloatMath.sqrt(dx * dx + dy * dy);
		}

		/** 计算两个手指间的中间点 */
		private PointF mid(MotionEvent event)
		{
			// Midpoint of the first two pointers, e.g. x at 100 and 300 gives 200.
			float midX = (event.getX(1) + event.getX(0)) / 2;
			float midY = (event.getY(1) + event.getY(0)) / 2;
			return new PointF(midX, midY);
		}
	}

}
