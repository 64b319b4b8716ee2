/*
 * Puts HomeFragment in the main content and LeftFragment in a sliding side menu, and shapes the
 * slide animation: as the menu opens it grows from 75% to full size while the content shrinks to
 * 75%. A DrawerArrowDrawable follows the slide through onDrawerSlide: it flips when the menu is
 * almost fully open or almost closed, and it resets when the menu closes. flipped and offset carry
 * state between those callbacks.
 */
package com.android.loser;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.view.View;

import com.android.loser.fragment.HomeFragment;
import com.android.loser.fragment.LeftFragment;
import com.sydefen.framework.base.BaseSlidingActivity;
import com.sydefen.framework.sliding.SlidingMenu;
import com.sydefen.framework.view.DrawerArrowDrawable;

public class SlidingMainActivity extends BaseSlidingActivity {
	private boolean flipped;
	private DrawerArrowDrawable drawerArrowDrawable;
	private float offset;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_main_sliding);
	}

	@Override
	protected void initMenu() {
		HomeFragment content = new HomeFragment();
		mFragmentManager.beginTransaction().replace(R.id.activity_main_content_fl, content).commit();
		// The behind view is set to menu_layout before LeftFragment is placed in its
		// menu_layout_fl container.
		setBehindContentView(R.layout.menu_layout);
		LeftFragment leftFragment = new LeftFragment();
		mFragmentManager.beginTransaction().replace(R.id.menu_layout_fl, leftFragment).commit();
		Resources res = getResources();
		drawerArrowDrawable = new DrawerArrowDrawable(res, true);
		drawerArrowDrawable.setStrokeColor(res.getColor(R.color.white));
		// customize the sliding menu
		SlidingMenu mSlidingMenu = getSlidingMenu();
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSlidingMenu.setBehindScrollScale(0.25f);
		mSlidingMenu.setFadeEnabled(false);
		mSlidingMenu.setFadeDegree(0.25f);
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		mSlidingMenu.setBackgroundImage(R.drawable.bg_left_menu);
		mSlidingMenu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// For example, percentOpen 0 gives 0.75, 0.5 gives 0.875 and 1 gives 1.0. The
				// pivot is half a width to the left, at mid-height.
				float scale = (float) (0.75 + percentOpen * 0.25);
				canvas.scale(scale, scale, -canvas.getWidth() / 2, canvas.getHeight() / 2);
			}
		});
		mSlidingMenu.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// Content scale runs from 1 when closed to 0.75 when open, pivoting on the left
				// edge at mid-height.
				float scale = (float) (1 - percentOpen * 0.25);
				canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
			}
		});

		mSlidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
			}
		});

		mSlidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
			}

			@Override
			public void onDrawerSlide(float openRatio) {
				// get if the slidingmenu is opening
				offset = -openRatio;
				if (offset >= 0.995) {
					flipped = true;
					drawerArrowDrawable.setFlip(flipped);
				} else if (offset != 0 && offset <= 0.005) {
					flipped = false;
					drawerArrowDrawable.setFlip(flipped);
				}
				// Only values in (0, 1] reach setParameter; the reset to 0 is left to onClosed.
				if (offset <= 1 && offset > 0) {
					drawerArrowDrawable.setParameter(offset);
				}
			}
		});

		mSlidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {
				drawerArrowDrawable.setParameter(0);
			}
		});
		mSlidingMenu.setMenu(R.layout.menu_layout);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initTitle() {

	}
}
