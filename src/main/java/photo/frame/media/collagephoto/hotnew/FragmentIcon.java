/*
 * Builds one tab of a frame picker: a three-column grid of thumbnails taken from one of three
 * shared string lists, chosen by the position argument that newInstance stores. Each string is
 * parsed as a drawable resource id and shown in a fixed-height cell. A tap writes the tab and the
 * tapped index into Spl's static fields and then starts MainHome3, so those fields must be set
 * before the editor is created.
 */
package photo.frame.media.collagephoto.hotnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One tab of MainSelectFrame: a grid of the frames of its list. Tapping a frame records the tab
 * and the entry in Spl and opens the editor.
 */
public class FragmentIcon extends Fragment {
	private static final String ARG_POSITION = "position";

	public static FragmentIcon newInstance(int position) {
		FragmentIcon fragment = new FragmentIcon();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This needs the arguments that newInstance sets; a fragment made without them has no
		// bundle here.
		final int position = getArguments().getInt(ARG_POSITION);
		// Any position other than 0 or 1 falls through to frames_03, so 2 selects it.
		final ArrayList<String> frames = position == 0 ? MainSelectFrame.frames_01
				: position == 1 ? MainSelectFrame.frames_02 : MainSelectFrame.frames_03;
		GridView grid = new GridView(getActivity());
		grid.setNumColumns(3);
		grid.setAdapter(new BaseAdapter() {
			public int getCount() {
				return frames.size();
			}

			public Object getItem(int i) {
				return frames.get(i);
			}

			public long getItemId(int i) {
				return i;
			}

			public View getView(int i, View convertView, ViewGroup parent) {
				// The grid passes a recycled cell when it has one, and that cell is reused instead
				// of building a new ImageView.
				ImageView thumb = convertView != null ? (ImageView) convertView : new ImageView(getActivity());
				// The cell height is 120 dp converted to pixels, so at density 2.0 a cell is 240
				// px tall.
				thumb.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT,
						(int) (120 * getResources().getDisplayMetrics().density)));
				// Each entry must be an integer resource id written as text; parseInt throws
				// NumberFormatException on anything else, such as a file path.
				thumb.setImageResource(Integer.parseInt(frames.get(i)));
				return thumb;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				// Both values go into shared statics before the editor starts.
				Spl.POSTION = position;
				Spl.INDEX = i;
				startActivity(new Intent(getActivity(), MainHome3.class));
			}
		});
		return grid;
	}
}
