/*
 * Lists the user's Subscribe entries with a delete checkbox and a drag handle, and deletes a
 * checked entry from the database when its handle is tapped. Entries with issystem == 1 show
 * neither control. The delete runs in MyTask: the DAO call happens off the UI thread, and only
 * afterwards is the entry removed from mList and the list refreshed.
 */
package com.renvizo.news.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.db.NewsSubscribeDAO;
import com.renvizo.app.model.Subscribe;

public class NewsSubscribeAdapter extends ArrayListAdapter<Subscribe> {

	public NewsSubscribeAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder v_holder = null;
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(mContext);
			v = vi.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.news_subscribe_main_list_item
					: R.layout.night_news_subscribe_main_list_item, null);
			v_holder = new ViewHolder();
			v_holder.titleText = (TextView) v.findViewById(R.id.title_text);
			v_holder.dragView = (ImageView) v.findViewById(R.id.drag_view);
			v_holder.delCheckBox = (CheckBox) v.findViewById(R.id.ckb_delete);
			v.setTag(v_holder);
		} else {
			v_holder = (ViewHolder) v.getTag();
		}

		final Subscribe subscribe = mList.get(position);
		v_holder.titleText.setText(subscribe.name);
		// These entries get no controls; with the handle GONE, any listener left on it from a
		// recycled row cannot be tapped.
		if(subscribe.issystem == 1){
			v_holder.delCheckBox.setVisibility(View.INVISIBLE);
			v_holder.dragView.setVisibility(View.GONE);
		}else{
			v_holder.delCheckBox.setVisibility(View.VISIBLE);
			v_holder.dragView.setVisibility(View.VISIBLE);
			v_holder.delCheckBox.setChecked(subscribe.ischeck);
			final ViewHolder clickHolder = v_holder;
			v_holder.dragView.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// The listener reads the checkbox's state at tap time, so the box must be
					// ticked before a tap on the handle deletes anything.
					if(clickHolder.delCheckBox.isChecked()){
						new MyTask(subscribe, position).execute();
					}
				}
			});
		}

		return v;
	}

	static class ViewHolder {
		TextView titleText;
		ImageView dragView;
		CheckBox delCheckBox; 
	}
	
	private class MyTask extends AsyncTask<Void, Void, String[]> {
		private Subscribe subscribe;
		private int position;
		
		public MyTask(Subscribe subscribe, int position) {
			this.subscribe = subscribe;
			this.position = position;
		}

		@Override
		protected String[] doInBackground(Void... params) {
			NewsSubscribeDAO dao = new NewsSubscribeDAO(mContext);
			dao.delete(subscribe.id);
			return null;
		}

		protected void onPostExecute(String[] result) {
			// Runs on the UI thread after the delete finishes; the entry is removed by object
			// rather than by index, and then the adapter is told to redraw.
			mList.remove(subscribe);
			notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}
}
