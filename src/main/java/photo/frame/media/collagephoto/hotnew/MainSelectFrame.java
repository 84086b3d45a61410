/*
 * Lets the user pick a frame from three tabbed pages and fills the three static frame lists that
 * MainHome3.loadFrames reads. Every entry is a drawable resource id stored as a decimal string,
 * which loadFrames parses back with Integer.parseInt. The lists are rebuilt on every onCreate and
 * stay null until this activity has been created in the process.
 */
package photo.frame.media.collagephoto.hotnew;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Window;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;

public class MainSelectFrame extends SherlockFragmentActivity {
	/**
	 * One list per tab; MainHome3 indexes them with Spl.POSTION and Spl.INDEX.
	 */
	public static ArrayList<String> frames_01;
	public static ArrayList<String> frames_02;
	public static ArrayList<String> frames_03;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_frame);

	
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		
		tabs.setTextColor(Color.parseColor("#FFFFFF"));
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		
		// Converts 4 dp to pixels; at a display density of 2.0 this gives 8 px between pages.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		// With only three pages, a limit of 4 keeps every page alive once it has been created.
		pager.setOffscreenPageLimit(4);
		tabs.setViewPager(pager);
		
		frames_01 = new ArrayList<String>();
		frames_02 = new ArrayList<String>();
		frames_03 = new ArrayList<String>();
		
		addFrameData1();
		addFrameData2();
		addFrameData3();
	}

	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MyPagerAdapter adapter;
	
	/**
	 * 14 entries; R.drawable.f5 sits at both index 8 and index 9, so those two positions show the
	 * same drawable.
	 */
	public void addFrameData1() {
		frames_01.add("" + R.drawable.bg1);
		frames_01.add("" + R.drawable.bg2);
		frames_01.add("" + R.drawable.bg3);
		frames_01.add("" + R.drawable.bg4);
		frames_01.add("" + R.drawable.f1);
		frames_01.add("" + R.drawable.f2);
		frames_01.add("" + R.drawable.f3);
		frames_01.add("" + R.drawable.f4);
		frames_01.add("" + R.drawable.f5);
		frames_01.add("" + R.drawable.f5);
		frames_01.add("" + R.drawable.size01);
		frames_01.add("" + R.drawable.size02);
		frames_01.add("" + R.drawable.size03);
		frames_01.add("" + R.drawable.size04);
	}
	
	/**
	 * 25 entries: icon at index 0, then v1 to v24 at indexes 1 to 24.
	 */
	public void addFrameData2() {
		frames_02.add("" + R.drawable.icon);
		frames_02.add("" + R.drawable.v1);
		frames_02.add("" + R.drawable.v2);
		frames_02.add("" + R.drawable.v3);
		frames_02.add("" + R.drawable.v4);
		frames_02.add("" + R.drawable.v5);
		frames_02.add("" + R.drawable.v6);
		frames_02.add("" + R.drawable.v7);
		frames_02.add("" + R.drawable.v8);
		frames_02.add("" + R.drawable.v9);
		frames_02.add("" + R.drawable.v10);
		frames_02.add("" + R.drawable.v11);
		frames_02.add("" + R.drawable.v12);
		frames_02.add("" + R.drawable.v13);
		frames_02.add("" + R.drawable.v14);
		frames_02.add("" + R.drawable.v15);
		frames_02.add("" + R.drawable.v16);
		frames_02.add("" + R.drawable.v17);
		frames_02.add("" + R.drawable.v18);
		frames_02.add("" + R.drawable.v19);
		frames_02.add("" + R.drawable.v20);
		frames_02.add("" + R.drawable.v21);
		frames_02.add("" + R.drawable.v22);
		frames_02.add("" + R.drawable.v23);
		frames_02.add("" + R.drawable.v24);
	}
	
	/**
	 * 5 entries, s1 to s5 at indexes 0 to 4.
	 */
	public void addFrameData3() {
		frames_03.add("" + R.drawable.s1);
		frames_03.add("" + R.drawable.s2);
		frames_03.add("" + R.drawable.s3);
		frames_03.add("" + R.drawable.s4);
		frames_03.add("" + R.drawable.s5);
	}
	
	public class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Three titles give getCount a value of 3, so valid positions are 0 to 2.
		 */
		private String[] TITLES = { getString(R.string.str_frame1), getString(R.string.str_frame2), getString(R.string.str_frame3)};

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			return FragmentIcon.newInstance(position);
		}

	}

}
