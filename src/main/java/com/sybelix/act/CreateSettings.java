/*
 * Settings screen where the user picks a layout style with four radio buttons and a number from a
 * grid of options. The stored style and number are read through ShareUtil in onCreate. Saving
 * writes them back, returns RESULT_OK and closes. Each change of radio button rebuilds the grid
 * from that style's option strings and resets the highlight and the number label to the first
 * item. The number that gets saved is parsed from the sizeview label text, not read from
 * gridview_number.
 */
package com.sybelix.act;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmeza.R;
import com.sybelix.adapter.mRadioAdatpter;
import com.sybelix.configs.Configs;
import com.sybelix.util.ShareUtil;
import com.sybelix.util.UIUtils;

/**
 * 
 * 设置主界面，选择分布样式及选中项。
 * 
 * */

public class CreateSettings extends BaseAct implements RadioGroup.OnCheckedChangeListener{
	 private RadioGroup mRadioGro;
	 private RadioButton mRadioBtn1;
     private RadioButton mRadioBtn2;
     private RadioButton mRadioBtn3;
     private RadioButton mRadioBtn4;
	 /**
	  * Set only in onCheckedChanged; this is the style code that saving writes.
	  */
	 private int radio_type;
	 private GridView setsGridView;
	 private TextView sizeview;
	 /**
	  * One-based number, so grid position 0 means number 1.
	  */
	 private int  gridview_number = 1;
	 private mRadioAdatpter mradio;
	 private String [] shares;
	 /**
	  * Style code read from storage in onCreate; it is used only to build the first grid.
	  */
	 private int shardstr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.csettings);
		mBtnLeft = (Button)findViewById(R.id.common_btn_left);
		mBtnLeft.setVisibility(Button.VISIBLE);
		mBtnLeft.setOnClickListener(this);
		mBtnLeft.setBackgroundResource(R.drawable.backbuttonbg);
		mBtnRight = (Button)findViewById(R.id.common_btn_right);
		mBtnRight.setVisibility(Button.VISIBLE);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setBackgroundResource(R.drawable.btnonclik);
		mBtnRight.setText("保存");
		// Both stored values must be loaded before controls(), because addGridLayout reads
		// shardstr and gridview_number.
		shardstr = ShareUtil.getIntCode(Configs.LOGIN_ID);
		gridview_number = ShareUtil.getIntCode(Configs.LOGIN_NUMBER);
		controls();
		// This runs after any nested onCheckedChanged has set the label to "1", so the label ends
		// up showing the stored number.
		sizeview.setText(gridview_number + "");
	}
	private void controls(){
		mRadioGro = (RadioGroup) findViewById(R.id.mRadioGro);
		mRadioGro.setOnCheckedChangeListener(this);
		mRadioBtn1 = (RadioButton) findViewById(R.id.btnx1);
        mRadioBtn2 = (RadioButton) findViewById(R.id.btnx2);
        mRadioBtn3 = (RadioButton) findViewById(R.id.btnx3);
        mRadioBtn4 = (RadioButton) findViewById(R.id.btnx4);
        
        setsGridView = (GridView) findViewById(R.id.setsGridView);
        sizeview = (TextView) findViewById(R.id.sizeview);
		// The check listener is already attached. If isRadioType changes a button's checked state,
		// onCheckedChanged runs first and sets radio_type from the stored style.
		addGridLayout(shardstr);
	}
	
	private void addGridLayout(int type) {
		// 样式0和1都用两列显示
		int columns = type;
		if (type == 0 || type==1){
		  columns = 2;
		}
		setsGridView.setNumColumns(columns);
        // 清楚gridview点击背景色
		setsGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// isRadioType runs before the adapter is built. Its setChecked call can rebuild the grid
		// in a nested call, and then this outer call replaces that adapter with a new one.
		mradio = new mRadioAdatpter(this, isRadioType(type));
		setsGridView.setAdapter(mradio);
        // Turns the one-based number into a grid position: a stored 3 highlights position 2.
        mradio.setSelectedPosition(gridview_number-1);
        // Invalidating the data makes the grid redraw, so the highlight moves.
        mradio.notifyDataSetInvalidated();
        setsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                mradio.setSelectedPosition(position);
                mradio.notifyDataSetInvalidated();
                // The field and the label are kept in step: tapping position 4 sets both to 5.
                gridview_number = position+1;
                sizeview.setText((position+1)+"");
            }
        });
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mBtnLeft) {
			finish();
		} else if(v == mBtnRight) {
			UIUtils.toast(this, "保存成功");
			ShareUtil.saveIntCode(Configs.LOGIN_ID, radio_type);
			String str = sizeview.getText().toString();
			// The label is set only from numbers in this class, so parsing it gives the number
			// that is shown.
			int number = Integer.valueOf(str);
			ShareUtil.saveIntCode(Configs.LOGIN_NUMBER, number);
			// RESULT_OK tells the calling screen that new settings were saved.
			setResult(RESULT_OK);
			finish();
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each button id to style 1 to 4. Any other id, including the -1 RadioGroup passes
		// when the check is cleared, gives style 4.
		if(checkedId==R.id.btnx1){
			radio_type = 1;
			
		}else if(checkedId==R.id.btnx2){
			radio_type = 2;
		}else if(checkedId==R.id.btnx3){
			radio_type = 3;
		}else{
			radio_type = 4;
		}
		addGridLayout(radio_type);
		// After the rebuild the first item is highlighted and the label shows 1; saving reads that
		// label.
		mradio.setSelectedPosition(0);
        mradio.notifyDataSetInvalidated();
        sizeview.setText("1");
	}
	
	/**获得不同的样式*/
	private String [] isRadioType(int radioType){
		String [] str;
		if(radioType==1){
     	   mRadioBtn1.setChecked(true);
     	   str = Configs.XONE;
     	}else if(radioType==2){
     	   mRadioBtn2.setChecked(true); 
     	   str = Configs.XTWO;
     	}else if(radioType==3){
     	   mRadioBtn3.setChecked(true); 
     	   str = Configs.XTHREE;
     	}else if(radioType==4){
     	   mRadioBtn4.setChecked(true);
     	   str = Configs.XFORE; 
     	}else{
     	   mRadioBtn1.setChecked(true);
     	   str = Configs.XONE;
     	}	
		return str;
	}
//----------------------------------------设置布局---------------------------------------------------	
	private void viewControls(View textMenu){
		// Changes the view's existing RelativeLayout params in place: the width becomes a fifth of
		// the stored screen width and the height 95 pixels.
		RelativeLayout.LayoutParams linearparams =(RelativeLayout.LayoutParams) textMenu.getLayoutParams(); //取控件当前的布局参数
        linearparams.width = Configs.WINDOWWIDTH/5;
        linearparams.height = 95;
		
	}
}
