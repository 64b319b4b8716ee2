/*
 * Lets the user take a photo or pick an image, optionally crops it, saves the result into the
 * image cache directory and returns its path to the caller. Each choice launches a system activity
 * with its own request code, and onActivityResult dispatches on that code. Every successful branch
 * ends in setResultPath, which puts the path under IMAGE_PATH and finishes. Whether to crop comes
 * from the boolean IMAGE_CROP extra read in initData.
 */
package com.sydefen.framework.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.sydefen.framework.R;
import com.sydefen.framework.base.BaseActivity;
import com.sydefen.framework.exception.LException;
import com.sydefen.framework.util.BitmapUtils;
import com.sydefen.framework.util.DirUtil;
import com.sydefen.framework.util.FileUtil;
import com.sydefen.framework.util.IntentUtil;

import java.io.File;
import java.io.InputStream;

/**
 * 拍照获取图片
 */
public class GetPicActivity extends BaseActivity{
	
	private RelativeLayout mRootRl;
	private LinearLayout mBottomLl;
	private TextView mTakeTv;
	private TextView mSelectTv;
	private TextView mCancelTv;
	
	private static final int REQ_CODE_CAMERA = 1;//拍照
	private static final int REQ_CODE_SELECT = 2;//选择
	private static final int REQ_CODE_CROP = 3;//裁剪
	
	public static final String IMAGE_PATH = "image_path";
	public static final String IMAGE_CROP = "image_crop";
	
	/**
	 * Set in onTake as the camera's output file; onActivityResult reads the photo back from this
	 * path, not from the returned intent.
	 */
	private String mImagePath;
	private String mCropImagePath;
	
	private boolean isNeedCrop = false;
	
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_getpic);
		ViewUtils.inject(this);
		
		mRootRl = (RelativeLayout) findViewById(R.id.activity_getpic_root_rl);
		mBottomLl = (LinearLayout) findViewById(R.id.activity_getpic_bottom_ll);
		mTakeTv = (TextView) findViewById(R.id.activity_getpic_take_tv);
		mSelectTv = (TextView) findViewById(R.id.activity_getpic_select_tv);
		mCancelTv = (TextView) findViewById(R.id.activity_getpic_cancel_tv);
		
		// These tags 0 to 3 are what onClick switches on; tapping the root (0) or cancel (3) both
		// just close the screen.
		mRootRl.setTag(0);
		mRootRl.setOnClickListener(this);
		mTakeTv.setTag(1);
		mTakeTv.setOnClickListener(this);
		mSelectTv.setTag(2);
		mSelectTv.setOnClickListener(this);
		mCancelTv.setTag(3);
		mCancelTv.setOnClickListener(this);
	}

	@Override
	public boolean isTransparentSystemBar() {
		return false;
	}

	@Override
	protected boolean isFitSystemWindow() {
		return false;
	}

	@Override
	protected int getSystemBarColor() {
		return 0;
	}

	@Override
	protected void animIn() {
		mBottomLl.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_trans_in_b2t_300));
		overridePendingTransition(R.anim.anim_alpha_in_300, R.anim.anim_alpha_none_300);
	}

	@Override
	protected void animOut() {
		overridePendingTransition(R.anim.anim_alpha_none_300, R.anim.anim_alpha_out_300);
	}

	@Override
	protected void initData() {
		// Defaults to false, so callers that omit the extra get the uncropped image.
		isNeedCrop = getIntent().getBooleanExtra(IMAGE_CROP, false);
	}

	@Override
	protected void initTitle() {
		
	}

	@Override
	public void onClick(View v) {
		// Every view registered in initView carries an Integer tag, so this cast holds for them.
		int tag = (Integer) v.getTag();
		switch (tag) {
		case 0:
			finish();
			break;
		case 1:
			onTake();
			break;
		case 2:
			onSelect();
			break;
		case 3:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 选择
	 */
	private void onSelect() {
		try {
			IntentUtil.startSystemSelectImage(this, REQ_CODE_SELECT);
		} catch (LException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拍照
	 */
	private void onTake() {
		// A fresh cache file name is built before launching because the photo is later read from
		// this path.
		mImagePath = DirUtil.getImageCachePath() + File.separator
				+ FileUtil.generateImagename();
		File file = new File(mImagePath);
		try {
			// If the launch throws LException it is only logged, and this screen stays open with
			// no result.
			IntentUtil.startSystemCamera(this, REQ_CODE_CAMERA, Uri.fromFile(file));
		} catch (LException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 返回结果数据在此处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		printLog("requestCode=" + requestCode + ",resultCode=" + resultCode);
		if(null != data){
			printLog(data);
		}
		
		// Any other result code, such as a cancel, leaves the activity open with no result set.
		if(resultCode == RESULT_OK){
			// 使用拍照获取的图片放在默认路径，需要特殊按照传入的路径取出使用
			if(requestCode == REQ_CODE_CAMERA){
				if(!isNeedCrop){
					// 不需要裁剪，这里设置一下路径就可以了
					setResultPath(mImagePath);
				}else{
					//裁剪
					String imagePath = DirUtil.getImageCachePath() + File.separator
							+ FileUtil.generateImagename();
					
					// For this one device model the photo is rotated by its recorded degree,
					// loaded through getBitmapByPathAndScale with 10 and saved as a new file,
					// skipping the system crop entirely.
					if("GT-I9300".equals(Build.MODEL)){// 三星手机处理如下：
						BitmapUtils.saveBitmap2File(BitmapUtils.rotaingImage(BitmapUtils.readPictureDegree(mImagePath),
								BitmapUtils.getBitmapByPathAndScale(mImagePath, 10)), imagePath);
						setResultPath(imagePath);
					}else{
						// 先尝试使用系统裁剪图片，e=null? 则没有发生异常！ 如果e!=null，则说明该机型不支持系统裁剪方式
						// 还是自己裁剪吧，虽然失真比较严重！
						try {
							// On success the cropped image arrives later under REQ_CODE_CROP; the
							// catch repeats the rotate-and-save used for the device model above.
							IntentUtil.startSystemCropImage(this, Uri.fromFile(new File(mImagePath)), REQ_CODE_CROP);
						} catch (LException e) {
							e.printStackTrace();
							BitmapUtils.saveBitmap2File(BitmapUtils.rotaingImage(BitmapUtils.readPictureDegree(mImagePath),
									BitmapUtils.getBitmapByPathAndScale(mImagePath, 10)), imagePath);
							setResultPath(imagePath);
						}
					}
				}
				
			}else if(requestCode == REQ_CODE_SELECT){
				try {
					// When crop is requested this block does nothing and control reaches the
					// system crop below. Otherwise the picked image is decoded, copied into the
					// image cache and the method returns, also when that fails.
					if(!isNeedCrop){
						// 不需要裁剪，这里设置一下路径就可以了
						InputStream in = getContentResolver().openInputStream(data.getData());
						Bitmap bitmap = BitmapFactory.decodeStream(in);
						in.close();
//						设置路径
						String imagePath = DirUtil.getImageCachePath() + File.separator
								+ FileUtil.generateImagename();
						// The picked image is re-encoded into a new cache file, so the returned
						// path is a local file rather than the picker's content Uri.
						BitmapUtils.saveBitmap2File(bitmap, imagePath);
						setResultPath(imagePath);
						
						return ;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					// Returning here keeps a failed copy from falling through into the crop code
					// below.
					return;
				}
				
				//裁剪
				// 先尝试使用系统裁剪图片，e=null? 则没有发生异常！ 如果e!=null，则说明该机型不支持系统裁剪方式
				try {
					// The picked content Uri goes straight to the crop; if that throws, the
					// uncropped image is copied instead, as in the no-crop path.
					IntentUtil.startSystemCropImage(this, data.getData(), REQ_CODE_CROP);
				} catch (LException e) {
					e.printStackTrace();
					// 还是自己裁剪吧，虽然失真比较严重！
					try {
						InputStream in = getContentResolver().openInputStream(data.getData());
						Bitmap bitmap = BitmapFactory.decodeStream(in);
						in.close();
						//设置路径
						String imagePath = DirUtil.getImageCachePath() + File.separator
								+ FileUtil.generateImagename();
						BitmapUtils.saveBitmap2File(bitmap, imagePath);
						setResultPath(imagePath);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}else if(requestCode == REQ_CODE_CROP){
					if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // The cropped bitmap is read inline from the "data" extra; with no
                            // intent or no extras, no result is set and the screen stays open.
                            Bitmap bitmap = extras.getParcelable("data");
//                            设置路径
							String imagePath = DirUtil.getImageCachePath() + File.separator
									+ FileUtil.generateImagename();
							BitmapUtils.saveBitmap2File(bitmap, imagePath);
							setResultPath(imagePath);
                        }
                    }
			}
		}
	}
	
	/**
	 * Callers read the saved file path from IMAGE_PATH in the returned intent; finish follows at
	 * once, so this is the last step of each branch.
	 */
	private void setResultPath(String imagePath){
		Intent intent = new Intent();
		intent.putExtra(IMAGE_PATH, imagePath);
		setResult(RESULT_OK, intent);
		finish();
	}
}
