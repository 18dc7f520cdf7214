/*
 * Shows SecurityCntr records as RecyclerView rows in the list_lcemp layout, and a tap on a row
 * starts ScPrintActivity with that record's fields as intent extras. onCreateViewHolder inflates a
 * row, and the ViewHolder wires its tap listener. onBindViewHolder fills the name, form label,
 * status label, icon and date text for the position. A tap resolves the holder's current adapter
 * position and hands it to listPosition, which reads the record from the same list again.
 */
package com.norvofen.ailotER.adapter;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.SecurityCntr;
import com.norvofen.ailotER.page_contract.security.ScPrintActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Lists SecurityCntr rows in the list_lcemp row layout; tapping a row opens ScPrintActivity with
 * that row's fields.
 */
public class ScSearchAdapter extends RecyclerView.Adapter<ScSearchAdapter.ViewHolder> implements Serializable {
    private static final String TAG = "SearchAdapter";

    /**
     * The context inflates rows, reads the string arrays and calls startActivity when a row is
     * tapped.
     */
    Context context;

    /**
     * The caller's list is held by reference, so getItemCount, each bind and each tap index into
     * whatever it holds at that moment.
     */
    ArrayList<SecurityCntr> list;

    /**
     * These fields are rewritten on every bind with the first ten characters of the contract and
     * signature date strings, so they only ever hold the most recently bound row's values.
     */
    String strLcdt, strSgntrdt;

    public ScSearchAdapter(Context context, ArrayList<SecurityCntr> list) {
        this.context = context;
        this.list = list;

        Log.d(TAG, "RecyclerViewAdapter");
        // Calling size() here means a null list throws during construction rather than at the
        // first bind.
        Log.d(TAG, "list.count: " + list.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(context).inflate(R.layout.list_lcemp, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SecurityCntr securityCntr = list.get(position);

        //근로계약서 탭과 표준근로계약서 탭 변경에 따라 변경되어야할 값
        holder.slytype.setVisibility(View.GONE);
        holder.format.setVisibility(View.GONE);
        holder.bar.setVisibility(View.GONE);
        holder.bar1.setVisibility(View.GONE);

        // getFormat() and getStatus() index these arrays directly, so each must lie within its
        // array's bounds or binding throws ArrayIndexOutOfBoundsException.
        String[] strform = context.getResources().getStringArray(R.array.sc_form);
        String[] strstate = context.getResources().getStringArray(R.array.sc_state);

        // A positive empsid shows the name plus the spot in parentheses when the spot is
        // non-empty, e.g. name "A" and spot "B" give "A (B)". Zero or a negative empsid shows the
        // name plus the phone number formatted by PhoneNumberUtils.
        if (securityCntr.getEmpsid() > 0) {
            // getSpot() must not return null here, since equals is called on it.
            if (securityCntr.getSpot().equals("")) {
                holder.name.setText(securityCntr.getName());
            } else {
                holder.name.setText(securityCntr.getName() + " (" + securityCntr.getSpot() + ")");
            }
        } else {
            holder.name.setText(securityCntr.getName() + " (" + PhoneNumberUtils.formatNumber(securityCntr.getPhonenum()) + ")");
        }

        holder.form.setText(strform[securityCntr.getFormat()]);

        // substring(0, 10) keeps a date prefix such as YYYY-MM-DD from a longer timestamp. Both
        // strings need at least ten characters or StringIndexOutOfBoundsException is thrown, even
        // when the signature date is not shown.
        strLcdt = securityCntr.getLcdt().substring(0, 10);
        strSgntrdt = securityCntr.getSgntrdt().substring(0, 10);

        holder.state.setText(strstate[securityCntr.getStatus()]);
        // Status 1 gets the confirm icon and both dates, e.g. "YYYY-MM-DD" becomes "YYYY.MM.DD"
        // after replaceAll. Any other status gets the wait icon and the contract date only. Both
        // branches set the icon and the text, so a recycled row never keeps the previous row's
        // values.
        if (securityCntr.getStatus() == 1) {
            holder.iv_status.setImageResource(R.drawable.icn_lc_confirm_36);
            holder.regdt.setText("계약: " + strLcdt.replaceAll("-", ".") + " / 서명: " + strSgntrdt.replaceAll("-", "."));
        } else {
            holder.iv_status.setImageResource(R.drawable.icn_lc_wait_36);
            holder.regdt.setText("계약: " + strLcdt.replaceAll("-", "."));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /*
        리스트 클릭 Activity
     */
    private void listPosition(int position) {
        // Extra keys must match the names ScPrintActivity reads. This list sends no "nForm" extra.
        Intent intent = new Intent(context, ScPrintActivity.class);
        // Each extra is read from the list at tap time, so it reflects the list's current contents
        // at that position.
        intent.putExtra("nEmpsid", list.get(position).getEmpsid());
        intent.putExtra("nFormat", list.get(position).getFormat());
        intent.putExtra("strEmpname", list.get(position).getName());
        intent.putExtra("strPhonenum", list.get(position).getPhonenum());
        intent.putExtra("strEmail", list.get(position).getEmail());
        intent.putExtra("nState", list.get(position).getStatus());
        intent.putExtra("nLctSid", list.get(position).getSid());
        intent.putExtra("strPdffile", list.get(position).getPdffile());
        intent.putExtra("strRegdt", list.get(position).getRegdt());

        Log.d(TAG, "strPdffile: " + list.get(position).getPdffile());
        Log.d(TAG, "nLctSid: " + list.get(position).getSid());

        // The extras are read back by key name in the started activity, so renaming a key here
        // breaks the handoff.
        context.startActivity(intent);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, form, slytype, format, regdt, state, bar, bar1;
        ImageView iv_status;
        LinearLayout ll_layout;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.tv_name);
            form = itemView.findViewById(R.id.tv_form);
            slytype = itemView.findViewById(R.id.tv_slytype);
            format = itemView.findViewById(R.id.tv_format);
            regdt = itemView.findViewById(R.id.tv_regdt);
            state = itemView.findViewById(R.id.tv_state);
            iv_status = itemView.findViewById(R.id.iv_status);
            bar = itemView.findViewById(R.id.tv_bar);
            bar1 = itemView.findViewById(R.id.tv_bar2);

            //리스트 클릭
            ll_layout = itemView.findViewById(R.id.ll_layout);
            ll_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the row is being removed or
                    // before layout. The check skips such taps, so list.get is never called with
                    // -1.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listPosition(position);
                    }
                }
            });
        }
    }
}
