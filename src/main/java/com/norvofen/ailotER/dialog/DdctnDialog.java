/*
 * Two separate screens share this file. DdctnDialog is an Activity laid out as a dimmed bottom
 * sheet with two text rows. Tapping either row returns RESULT_OK with an int extra "ddctn" (1 for
 * the first row, 0 for the second), while any other touch reaching the Activity finishes it
 * without a result. TopMgrDialog is a Dialog that lists the employees currently in
 * EmpListAdapter.selectlist through its inner Adapter and joins their sids into the static
 * strEmpSids. Its save button hands the work to TopManagementActivity.
 */
package com.norvofen.ailotER.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.adapter.EmpListAdapter;
import com.norvofen.ailotER.model.Emply;
import com.norvofen.ailotER.page_regstep.TopManagementActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class DdctnDialog extends BaseActivity {
    private static final String TAG = "ddctnDialog";

    Context context;

    TextView ddctn, noddctn;
    ImageView iv_msg, iv_time;
    LinearLayout ll_msg, ll_time;
    /**
     * Holds the last choice, 1 or 0, set just before the result is sent; as an int field it starts
     * at 0 until a row is tapped.
     */
    public int nDdctn;

    // Any touch outside the options closes the dialog
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Finishing here without setResult leaves the Activity result at its default,
        // RESULT_CANCELED, so the caller can tell a dismissal from a choice.
        finish();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before setContentView, because the platform rejects window features
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_warning);

        // A fresh LayoutParams replaces the window's attributes. FLAG_DIM_BEHIND with dimAmount
        // 0.7 (0 is no dim, 1 is black) darkens what lies behind, and the window fills the width
        // with its height fitted to the content.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.7f;
        lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lpWindow);
        getWindow().setGravity(Gravity.BOTTOM);
        // The transparent window background means only the layout's own drawing shows around the
        // rows at the bottom edge.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ll_msg = findViewById(R.id.ll_msg);
        ll_time = findViewById(R.id.ll_time);
        iv_msg = findViewById(R.id.iv_msg);
        iv_time = findViewById(R.id.iv_time);
        ddctn = findViewById(R.id.tv_msg);
        noddctn = findViewById(R.id.tv_time);

        // The shared dialog_warning layout carries icons, so hiding them leaves two plain text
        // rows, which are relabelled with the ddctn strings.
        iv_msg.setVisibility(View.GONE);
        iv_time.setVisibility(View.GONE);
        ddctn.setText(R.string.ddctn_on);
        noddctn.setText(R.string.ddctn_off);

        ll_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_msg.setBackgroundColor(Color.parseColor("#F7F7FA"));
                // The result Intent carries only this int, which the caller reads under the key
                // "ddctn" (1 here).
                nDdctn = 1;
                Intent i = new Intent();
                i.putExtra("ddctn", nDdctn);
                setResult(RESULT_OK, i);
                // finish() only schedules the close, so the Log line after it still runs.
                finish();
                Log.d(TAG, "nDdctn: " + nDdctn);
            }
        });

        ll_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_time.setBackgroundColor(Color.parseColor("#F7F7FA"));
                // Same path as the first row, but this row returns 0.
                nDdctn = 0;
                Intent i = new Intent();
                i.putExtra("ddctn", nDdctn);
                setResult(RESULT_OK, i);
                finish();
                Log.d(TAG, "nDdctn: " + nDdctn);
            }
        });
    }

    /**
     * Both the shown list and strEmpSids come from EmpListAdapter.selectlist as it stands when
     * onCreate runs, so the selection must be complete before show().
     */
    public static class TopMgrDialog extends Dialog {
        /**
         * This field is typed by the inner Adapter class below, and it is what rv_list actually
         * displays.
         */
        Adapter Adapter;
        EmpListAdapter adapter;

        RecyclerView rv_list;
        TextView save, cancel;
        public static final String TAG = "TopMgrDialog";
        /**
         * The inner Adapter holds this list by reference, so adding to it changes what the
         * RecyclerView shows once the adapter is notified.
         */
        public ArrayList<Emply> list = new ArrayList<>();
        /**
         * Static, so it is shared by every instance and outlives the dialog. onCreate empties it
         * and joins the selected sids into it each time the dialog opens.
         */
        public static String strEmpSids= "";

        public TopMgrDialog(Context context) {
            super(context);
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.dialog_topmgr);

            WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
            lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lpWindow.dimAmount = 0.7f;
            lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
            lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(lpWindow);

            Log.d(TAG, "listsize: " + EmpListAdapter.selectlist.size());

            rv_list = findViewById(R.id.rv_list);
            save = findViewById(R.id.save);
            cancel = findViewById(R.id.tv_cancel);

            LinearLayoutManager layoutManager;
            layoutManager = new LinearLayoutManager(getContext());
            rv_list.setLayoutManager(layoutManager);
            // The adapter receives this same list object, not a copy. At this point the list may
            // still be empty; the items arrive at the addAll further down.
            Adapter = new Adapter(getContext(), list);
            rv_list.setAdapter(Adapter);
            Adapter.notifyDataSetChanged();

            // Comma-separated sids of the selected employees, joined from an empty string
            strEmpSids = "";
            // A comma follows every sid except the last. For example, sids 3, 7 and 9 give
            // "3,7,9", a single sid 5 gives "5", and an empty selection leaves "".
            for(int i = 0; i<EmpListAdapter.selectlist.size(); i++){
                if(i == EmpListAdapter.selectlist.size()-1) {
                    strEmpSids += EmpListAdapter.selectlist.get(i).getSid();
                }else{
                    strEmpSids += EmpListAdapter.selectlist.get(i).getSid() +",";
                }
            }
            Log.d(TAG, "strEmpSids: " + strEmpSids);

            // Copies the selection into the shared list; the second notifyDataSetChanged makes the
            // RecyclerView rebind and show these rows.
            list.addAll(EmpListAdapter.selectlist);
            Adapter.notifyDataSetChanged();
            Log.d(TAG, "size: " +list.size());

            // Save does not close the dialog itself. It calls EmpAuthor on whatever
            // TopManagementActivity.mContext holds, which must be that activity for the cast to
            // succeed.
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TopManagementActivity) TopManagementActivity.mContext).EmpAuthor();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // cancel() closes the dialog and strEmpSids is then reset, so any later reader
                    // of the static field sees no selection after a cancel.
                    cancel();
                    strEmpSids = "";
                }
            });

        }

        /**
         * Display-only adapter that shows one list_topmgr row per Emply, with the item count equal
         * to the list size.
         */
        public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> implements Serializable {
            Context context;
            public ArrayList<Emply> list = new ArrayList<>();

            class ViewHolder extends RecyclerView.ViewHolder {
                TextView name, enname, spot;
                ImageView profimg;

                public ViewHolder(View v) {
                    super(v);
                    name = v.findViewById(R.id.tv_name);
                    enname = v.findViewById(R.id.tv_ename);
                    profimg = v.findViewById(R.id.iv_profile);
                    spot = v.findViewById(R.id.tv_spot);
                }
            }

            public Adapter(Context ctx, ArrayList<Emply> list) {
                this.context = ctx;
                this.list = list;
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(context).inflate(R.layout.list_topmgr, parent, false);

                ViewHolder viewHolder = new ViewHolder(v);

                return viewHolder;
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // Each optional text is hidden when empty, so rows without an enname or spot
                // collapse. getEnname, getSpot and getProfimg must return non-null, because equals
                // and contains are called on them.
                Emply item = list.get(position);
                Log.d(TAG, "Name: " + item.getName());
                Log.d(TAG, "Spot: " + item.getSpot());
                Log.d(TAG, "enname: " + item.getEnname());

                holder.name.setText(item.getName());
                if(item.getEnname().equals("")){
                    holder.enname.setVisibility(View.GONE);
                }else{
                    holder.enname.setVisibility(View.VISIBLE);
                    // The enname is shown in parentheses and black, so an enname of "X" renders as
                    // "(X)".
                    holder.enname.setText("(" + item.getEnname() + ")");
                    holder.enname.setTextColor(Color.parseColor("#000000"));
                }

                if(item.getSpot().equals("")){
                    holder.spot.setVisibility(View.GONE);
                }else {
                    holder.spot.setVisibility(View.VISIBLE);
                    // The spot is prefixed with a single space, so "X" is shown as " X".
                    holder.spot.setText(" "+item.getSpot());
                }


                // Any image path containing img_photo_default uses the bundled no_picture
                // drawable; every other path is fetched by Glide and circle-cropped into the view.
                if(item.getProfimg().contains("img_photo_default")){
                    holder.profimg.setImageResource(R.drawable.no_picture);
                }else {
                    Glide.with(context)
                            .load(item.getProfimg())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(holder.profimg);
                }
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        }
    }
}
