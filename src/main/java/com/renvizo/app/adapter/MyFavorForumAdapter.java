/*
 * Shows the user's favorite forum sections as rows that each have a delete checkbox. A tap on the
 * checkbox opens a confirmation dialog; confirming deletes the record through FavorDAO, drops it
 * from the adapter's list and redraws, while cancelling leaves the row as it was.
 */
package com.renvizo.app.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.db.FavorDAO;
import com.renvizo.app.dialog.NormalDialog;
import com.renvizo.app.model.Favor;

public class MyFavorForumAdapter extends ArrayListAdapter<Favor>{

    public MyFavorForumAdapter(Activity context){
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(mContext);
			// The layout depends on AppContext.BOTI_MODE_SUN_NIGHT: true picks the plain layout
			// and false picks the night_ variant.
			convertView = inflater.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.user_myfavor_forum_item : R.layout.night_user_myfavor_forum_item, null);
			holder = new ViewHolder();
			holder.nameText = (TextView)convertView.findViewById(R.id.name_text);
			holder.delCheckBox = (CheckBox)convertView.findViewById(R.id.ckb_delete);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		final Favor obj = mList.get(position);
		holder.nameText.setText(obj.title);
        // The box is set checked on every bind because a recycled row may still be unchecked. A
        // tap toggles it off before onClick runs.
        holder.delCheckBox.setChecked(true);
        final ViewHolder rowHolder=holder;
		holder.delCheckBox.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				NormalDialog.Builder builder = new NormalDialog.Builder(mContext);
				builder.setTitle("删除");
				builder.setMessage("确定要移除这个版块吗?");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
						FavorDAO favorDAO = new FavorDAO(mContext);
						favorDAO.delete(obj.typeid, obj.favorid);
						// The row is removed by object, not by the captured position, so the right
						// entry goes even if the list has shifted since this row was bound.
						MyFavorForumAdapter.this.mList.remove(obj);
						MyFavorForumAdapter.this.notifyDataSetChanged();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
						// The tap already unchecked the box, so cancelling re-checks it to match
						// the row that is still listed.
						rowHolder.delCheckBox.setChecked(true);
					}
				});
				builder.create().show();
			}
		});
		
		return convertView;
	}
	
	static class ViewHolder {
		TextView nameText;
		CheckBox delCheckBox;
	}
}
