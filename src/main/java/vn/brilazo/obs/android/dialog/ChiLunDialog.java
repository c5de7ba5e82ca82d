/*
 * Drives a dialog that shows an app icon, animates it away and then shows a time figure. onCreate
 * binds the views and attaches an explosion field to the window. SetIcon shows an icon and, after
 * a delay, explodes it through the Handler field, which can also redraw the icon at a chosen
 * saturation. setTime reads the number in the progress text and maps it to hours and minutes. The
 * two buttons either reopen MainActivity or go to the home screen, and each dismisses the dialog.
 */
package vn.brilazo.obs.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormera.battery.MainActivity;
import com.dormera.battery.R;
import com.example.explosionproject.ExplosionAnimator;
import com.example.explosionproject.ExplosionField;

public class ChiLunDialog extends Dialog implements View.OnClickListener {

	private ColorMatrix colorMatrix;
	private Canvas canvas;
	private Paint paint;
	private Animation animation;
	private Animation animationtwo;

	private Context context;
	private ImageView chilun;
	/**
	 * Static so other code can update the progress numbers. Each onCreate rebinds them to the
	 * newest dialog's views, so they point at the last created dialog.
	 */
	public static TextView deppclean_jindu;
	public static TextView deppclean_jindu1;

	private ImageView chilun_small;
	private ExplosionField mExplosionField;

	public ChiLunDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	private View.OnClickListener listener;
	private LinearLayout ll_super;
	private ImageView iv_finish;
	private ImageView iv_super;
	/**
	 * Also static and rebound on every onCreate, like the progress text views.
	 */
	public static Button finish;
	public static Button finish_shortcut;
	private TextView tv_h;
	private TextView tv_m;
	private RelativeLayout rl;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chilun_dialog);
		deppclean_jindu = (TextView) findViewById(R.id.deppclean_jindu);
		deppclean_jindu1 = (TextView) findViewById(R.id.deppclean_jindu1);
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Light.ttf");
		deppclean_jindu1.setTypeface(typeFace);
		deppclean_jindu.setTypeface(typeFace);
		iv_super = (ImageView) findViewById(R.id.iv_super);
		iv_finish = (ImageView) findViewById(R.id.iv_finish);
		ll_super = (LinearLayout) findViewById(R.id.ll_super);
		finish = (Button) findViewById(R.id.bt_super_finish);
		finish.setOnClickListener(this);
		finish_shortcut = (Button) findViewById(R.id.bt_super_finish_shortcut);
		finish_shortcut.setOnClickListener(this);
		tv_h = (TextView) findViewById(R.id.tv_super_h);
		tv_m = (TextView) findViewById(R.id.tv_super_m);
		rl = (RelativeLayout) findViewById(R.id.rl_total);
		// SetIcon uses iv_super and mExplosionField, so it may only be called after onCreate has
		// run.
		mExplosionField = ExplosionField.attach2Window(this,context);
	}

	
	public void SetIcon(Drawable drawable) {
		iv_super.setVisibility(View.VISIBLE);
		//显示图标
		
		iv_super.setImageDrawable(drawable);
		
		// Waits 500 ms, then explodes the icon only if it is still VISIBLE.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
			if(iv_super.getVisibility()==View.VISIBLE){
				mExplosionField.explode(iv_super);
				// Once the explosion's default duration has passed, this resets the scale and
				// alpha the explosion changed and hides the icon, so the next SetIcon starts from
				// a plain view.
				iv_super.postDelayed(new Runnable() {
					@Override
					public void run() {
						iv_super.setScaleX(1f);
						iv_super.setScaleY(1f);
						iv_super.setAlpha(255f);
						iv_super.setVisibility(View.GONE);
					}
				}, ExplosionAnimator.DEFAULT_DURATION);
			}
			}
		}, 500);
	}
	
	
	
	private Bitmap bitmap;
	private float saturation;
	/**
	 * Message what == 100 redraws the icon from bitmap at saturation; both must be set before
	 * the message is sent.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			//执行图片灰度化
			if(msg.what==100){
				// Each message makes a new bitmap through grey, built from whatever bitmap and
				// saturation hold at that moment.
				iv_super.setImageBitmap(grey(bitmap, saturation));
			}
			
		};
	};
	
	//由图标转化成位图
	private Bitmap drawableTobitmap(Drawable drawable) {
		// The cast throws ClassCastException for any drawable that is not a BitmapDrawable.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();

	}
	
	//由图片的位图 转化成灰色图片
	private final Bitmap grey(Bitmap bitmap, float sat) {

		// Draws the source onto a new ARGB_8888 bitmap of the same size through a saturation
		// filter: sat 0 gives greyscale, 1 leaves colours unchanged, and values in between fade
		// the colour. The paint and matrix are kept in fields and reused on each call.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap greyBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(greyBitmap);
		if (paint == null) {
			paint = new Paint();

		}

		if (colorMatrix == null) {
			colorMatrix = new ColorMatrix();

		}
		colorMatrix.setSaturation(sat);

		ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);

		paint.setColorFilter(colorMatrixFilter);

		canvas.drawBitmap(bitmap, 0, 0, paint);

		return greyBitmap;
	}

	public void setFinish(){
	}
	
	
	public void setTime(){
		iv_finish.setVisibility(View.VISIBLE);
		ll_super.setVisibility(View.INVISIBLE);
		String count = deppclean_jindu.getText().toString();
		// Integer.valueOf throws NumberFormatException if the progress text is empty or not a
		// plain integer.
		int counts = Integer.valueOf(count);
		// The checks run in rising order without else, so the last threshold met wins. For 12, the
		// branches for 0, 5, 8 and 10 all run and the display ends at 0 h 45 m. For 20 or more it
		// ends at 1 h 14 m, and a negative count leaves the old text.
		if(counts>=0){
			tv_h.setText("0");
			tv_m.setText("18");
		}
		if(counts>=5){
			tv_h.setText("0");
			tv_m.setText("21");
		}
	if(counts>=8){
		tv_h.setText("0");
		tv_m.setText("33");
	}
		if(counts>=10){
			tv_h.setText("0");
			tv_m.setText("45");
		}
	if(counts>=15){
		tv_h.setText("1");
		tv_m.setText("03");
	}
	if(counts>=20){
		tv_h.setText("1");
		tv_m.setText("14");
	}
		rl.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_super_finish:
			Intent i = new Intent(context, MainActivity.class);
			  // NEW_TASK lets startActivity work from a context that is not an activity. CLEAR_TOP
			  // removes activities above an existing MainActivity instead of stacking a new copy.
			  i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			  context.startActivity(i);
			  dismiss();
			break;
		case R.id.bt_super_finish_shortcut:
			 // Opens the launcher rather than an app screen. With NEW_TASK, CLEAR_TASK clears any
			 // existing task of the home activity before it starts.
			 Intent home = new Intent(Intent.ACTION_MAIN);  
			 home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);  
			 home.addCategory(Intent.CATEGORY_HOME);  
			 context.startActivity(home);
			 dismiss();
			break;

		default:
			break;
		}
		
	}


}
