/*
 * Shows a list of employees in a RecyclerView, where tapping a row toggles a check mark and
 * collects the chosen employees. Each row shows the name, an optional spot and English name, and a
 * profile image that is either a placeholder or a circle-cropped Glide load. Selection is held in
 * two static structures that every instance shares. One is a position-to-boolean map that
 * onBindViewHolder reads to draw the check box; the other is a list of chosen Emply objects that
 * listPosition updates and hands to an EmpListData.
 */
package com.norvofen.ailotER.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.EmpListData;
import com.norvofen.ailotER.model.Emply;

import java.io.Serializable;
import java.util.ArrayList;

public class EmpListAdapter extends RecyclerView.Adapter<EmpListAdapter.ViewHolder> implements Serializable
{
    public static final String TAG = "EmpListAdapter";
    Context context;    //어답터 Context
    ArrayList<Emply> emplist;   //받은 리스트 형식
    EmpListData mEmpListData;
    /**
     * Static, so the chosen employees outlive this adapter and are shared by every EmpListAdapter
     * instance.
     */
    public static ArrayList<Emply> selectlist = new ArrayList<>();
    /**
     * Keys are adapter positions, not sids, so emplist must keep its order while selections exist
     * or the check marks will land on other rows.
     */
    public static SparseBooleanArray mSelectedItems = new SparseBooleanArray(0);

    //어답터 생성자
    public EmpListAdapter(Context context, ArrayList<Emply> emplist){
        this.context = context;
        this.emplist = emplist;

    }

    @NonNull
    @Override
    //데이터를 아이템으로 생성된 각각의 뷰홀더를 생성 및 연결해주는 역활
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_empcnt,parent,false);
        // A new EmpListData replaces this field for every created holder, so listPosition always
        // writes to the one made by the latest onCreateViewHolder call.
        mEmpListData = new EmpListData();
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    //데이터 모델과 뷰 홀더를 연결하는 역활
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Emply emply = emplist.get(position);
        Log.d(TAG, "mSelectedItems: " + mSelectedItems);

        holder.name.setText(emply.getName());
        // GONE removes the empty spot view from the layout rather than leaving a blank gap;
        // getSpot must not return null here.
        if(emply.getSpot().equals("")) {
            holder.spot.setVisibility(View.GONE);
        }
        else{
            holder.spot.setVisibility(View.VISIBLE);
            holder.spot.setText(emply.getSpot());
        }
        if(emply.getEnname().equals("")){
            holder.enname.setVisibility(View.GONE);
        }else {
            holder.enname.setVisibility(View.VISIBLE);
            holder.enname.setText("(" + emply.getEnname() + ")");
        }

        // Any image path containing the default-photo marker uses the bundled no_picture drawable
        // instead of a network load.
        if(emply.getProfimg().contains("img_photo_default"))
            holder.profimg.setImageResource(R.drawable.no_picture);
        else
            Glide.with(context).load(emply.getProfimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.profimg);

        // Redraws the check box from shared state on every bind, so recycled holders don't keep a
        // stale check image.
        if(mSelectedItems.get(position, false)){
            holder.cbSelect.setImageResource(R.drawable.er_checkbox);
        }else{
            holder.cbSelect.setImageResource(R.drawable.icon_nonecheck);
        }
    }
    @Override
    public long getItemId(int position) {
        // Row ids come from the employee sid rather than the position.
        return emplist.get(position).getSid();
    }
    @Override
    //리스트 아이템에 개수
    public int getItemCount() {
        return emplist.size();
    }

    /**
     * Marks each stored position false and asks for only that row to be redrawn, then empties the
     * map. For example, keys {2, 5} redraw rows 2 and 5 unchecked.
     */
    public void clearSelectedItem()
    {
        for (int i = 0; i < mSelectedItems.size(); i++)
        {
            int pos = mSelectedItems.keyAt(i);
            mSelectedItems.put(pos, false);
            notifyItemChanged(pos);                    //다시 그려야 하는 위치 알려줌
        }
        mSelectedItems.clear();
    }

    //뷰홀더 클래스 생성
    class ViewHolder extends RecyclerView.ViewHolder {
        //아이템의 위젯 정의
        TextView name;
        TextView enname;
        TextView spot;
        ImageView profimg,cbSelect;
        int empsid;
        LinearLayout ll_layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            enname = (TextView) itemView.findViewById(R.id.tv_ename);
            spot = (TextView) itemView.findViewById(R.id.tv_spot);
            profimg = (ImageView) itemView.findViewById(R.id.iv_profile);
            cbSelect = (ImageView) itemView.findViewById(R.id.cb);
            ll_layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);

            ll_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position can be NO_POSITION while a layout pass is pending, so the click
                    // is ignored then.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listPosition(position);
                    }
                }
            });
        }
    /**
     * Toggles the tapped row: a checked row is unchecked and removed from selectlist, an unchecked
     * one is checked and appended, and the whole list is then rebound.
     */
    private void listPosition(int position){
        int pos = position;
        empsid = emplist.get(pos).getSid();

        if (mSelectedItems.get(pos, false)) {
            mSelectedItems.put(pos, false);
            cbSelect.setImageResource(R.drawable.icon_nonecheck); //off
            // Removes the first element that equals this Emply, so this relies on how Emply
            // compares.
            selectlist.remove(emplist.get(pos));
            Log.d(TAG, "listsize: "+selectlist.size());
            Log.d(TAG, "mSelectedItems(false): "+mSelectedItems);
            notifyDataSetChanged();

        }else {
            mSelectedItems.put(pos, true);
            cbSelect.setImageResource(R.drawable.er_checkbox);      //on
            selectlist.add(emplist.get(pos));
            Log.d(TAG, "listsize: "+selectlist.size());
            Log.d(TAG, "mSelectedItems(true): "+mSelectedItems);
            notifyDataSetChanged();
        }

        if(selectlist.size() > 0){
            for (int i = 0; i < selectlist.size(); i++)
            {
                // Passes the same selectlist reference to mEmpListData on each pass; the other
                // lines in the loop only log.
                mEmpListData.setEmply(selectlist);
                Log.d(TAG, "empsid: "+empsid);
                Log.d(TAG, "select name: "+selectlist.get(i).getName()+" enname:"+selectlist.get(i).getEnname());
            }
            Log.d(TAG, "listsize: "+selectlist.size());
        }else {
            Log.d(TAG, "AA: "+selectlist);
        }
        }
    }
}
