/*
 * Shows a list of FaFuLiEntity rows, each with a name, a phone number and a delete button, and
 * reuses recycled rows through a ViewHolder kept in the view tag. The adapter holds the caller's
 * list itself, not a copy. getCount and getView read that list live, and a delete click removes
 * the entry from it and then calls notifyDataSetChanged to redraw.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.FaFuLiEntity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * @Description 发福利适配器
 */
public class FaFuliAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<FaFuLiEntity> data=null;
	private Context context;
	
	public FaFuliAdapter(Context context,ArrayList<FaFuLiEntity> data){
		inflater=(LayoutInflater)context.
				getSystemService(context.LAYOUT_INFLATER_SERVICE);
		this.data=data;
		this.context=context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public FaFuLiEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}

	@Override
	public View getView(final int position, View cv, ViewGroup viewgroup) {
		ViewHolder vh = null;
		if(cv==null){
			vh=new ViewHolder();
			cv=inflater.inflate(R.layout.adapter_fafuli,null);
			vh.tv_name=(TextView) cv.findViewById(R.id.tv_name);
			vh.tv_phone=(TextView) cv.findViewById(R.id.tv_phone);
			vh.bt_delete=(Button) cv.findViewById(R.id.bt_delete);
			cv.setTag(vh);
		}else{
			vh=(ViewHolder) cv.getTag();
		}
		final FaFuLiEntity entity=data.get(position);
			// A null entry makes getView return null instead of a row.
			if(entity==null){
				return null;
			}
		//给控件赋值
		vh.tv_name.setText(entity.getName());
		vh.tv_phone.setText(entity.getPhone());
		// A new listener is attached on each bind, so a recycled button deletes the row it shows
		// now.
		vh.bt_delete.setOnClickListener(new DeleteListener(position));
		
		return cv;
	}
	
	class ViewHolder{
		public TextView tv_name;
		public TextView tv_phone;
		public Button bt_delete;
	}

	class DeleteListener implements View.OnClickListener{
		
		private int position;
		
		public DeleteListener(int position) {
			this.position=position;
		}
		
		@Override
		public void onClick(View v) {
			Iterator<FaFuLiEntity> its = data.iterator();
            while (its.hasNext())
            {
            	FaFuLiEntity entity = its.next();
                // Removes the first element that is the same object (==) as the one at the
                // captured position. For example, position 2 removes index 2, unless the same
                // reference also sits at index 0 or 1, in which case that earlier copy goes.
                if (data.get(position) == entity)
                {
                    its.remove();
                    break;
                }
            }
            //更新显示
            notifyDataSetChanged();
		}
		
	}
	
}
