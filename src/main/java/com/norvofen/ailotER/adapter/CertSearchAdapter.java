/*
 * RecyclerView adapter that shows CertEmply records as rows of the list_lcemp layout and opens
 * CertPrintActivity for the tapped row. onCreateViewHolder inflates a row, the ViewHolder attaches
 * a click listener that resolves the row's current adapter position, onBindViewHolder fills the
 * name, issue date, issuer and status, and listPosition copies the record's fields into intent
 * extras with nFormat set to 0. The list is kept by reference, so changes made to it by the owner
 * appear only after the adapter is notified.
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
import com.norvofen.ailotER.model.CertEmply;
import com.norvofen.ailotER.page_more.certificate.CertPrintActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class CertSearchAdapter extends RecyclerView.Adapter<CertSearchAdapter.ViewHolder> implements Serializable {
    private static final String TAG = "CertSearchAdapter";
    Context context;
    ArrayList<CertEmply> list;
    String strIssuedt;
    String strSgntrdt;

    public CertSearchAdapter(Context context, ArrayList<CertEmply> list) {
        this.context = context;
        this.list = list;
        // Calls list.size(), so constructing the adapter with a null list throws here.
        Log.d(TAG, "list.count: " + list.size());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, form, tv_bar, tv_bar2, slytype, format, issuedt, state;
        ImageView iv_status;
        LinearLayout ll_layout;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            form = view.findViewById(R.id.tv_form);
            tv_bar = view.findViewById(R.id.tv_bar);
            tv_bar2 = view.findViewById(R.id.tv_bar2);
            slytype = view.findViewById(R.id.tv_slytype);
            format = view.findViewById(R.id.tv_format);
            issuedt = view.findViewById(R.id.tv_regdt);
            state = view.findViewById(R.id.tv_state);
            iv_status = view.findViewById(R.id.iv_status);
            ll_layout = view.findViewById(R.id.ll_layout);
            ll_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 클릭된 아이템의 위치를 전달하여 상세화면으로 이동
                    int position = getAdapterPosition();
                    // NO_POSITION is returned when the row has been removed or the data changed
                    // and layout has not caught up; such taps are dropped.
                    if (position != RecyclerView.NO_POSITION) {
                        listPosition(position);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public CertSearchAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_lcemp, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CertSearchAdapter.ViewHolder holder, int position) {
        CertEmply data = list.get(position);
        // Fetched on every bind; status values index this array directly, so each status must lie
        // within its length.
        String[] state = context.getResources().getStringArray(R.array.ce_state);

        // 항목 숨기기
        holder.slytype.setVisibility(View.GONE);
        holder.format.setVisibility(View.GONE);
        holder.tv_bar.setVisibility(View.GONE);
        holder.tv_bar2.setVisibility(View.GONE);

        // A positive empsid shows the name with the spot in brackets unless the spot is empty;
        // otherwise the name is shown with the phone number as formatted by PhoneNumberUtils.
        if(data.getEmpsid() > 0) {
            if(data.getSpot().equals("")) {
                holder.name.setText(data.getName());
            }else {
                holder.name.setText(data.getName() + " (" + data.getSpot() + ")");
            }
        }else {
            holder.name.setText(data.getName() + " (" + PhoneNumberUtils.formatNumber(data.getPhonenum()) + ")");
        }

        // Takes the first ten characters, so issuedt must be at least that long; a value starting
        // yyyy-MM-dd is shown as yyyy.MM.dd after the dash replace below.
        strIssuedt = data.getIssuedt().substring(0, 10);

        holder.issuedt.setText("발급 : " + strIssuedt.replaceAll("-", "."));
        holder.form.setText("발급자 : "+ data.getIsuname() + "(" + data.getIsuspot() + ")");

        holder.state.setText(state[data.getStatus()]);

        // Status 2 gets the confirmed icon; every other status gets the waiting icon.
        if(data.getStatus() == 2)
            holder.iv_status.setImageResource(R.drawable.icn_lc_confirm_36);
        else
            holder.iv_status.setImageResource(R.drawable.icn_lc_wait_36);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the record sid rather than from the position.
        return list.get(position).getSid();
    }

    /**
     * CertPrintActivity reads these keys; nFormat 0 is what sets this adapter apart from
     * CcSearchAdapter, which sends 1 with the same other extras.
     */
    private void listPosition(int position) {
        Intent intent = new Intent(context, CertPrintActivity.class);
        intent.putExtra("nEmpsid", list.get(position).getEmpsid());
        intent.putExtra("nCeSid", list.get(position).getSid());
        intent.putExtra("strEmpname", list.get(position).getName());
        intent.putExtra("strPhonenum", list.get(position).getPhonenum());
        intent.putExtra("strEmail", list.get(position).getEmail());
        intent.putExtra("nState", list.get(position).getStatus());
        intent.putExtra("strPdffile", list.get(position).getPdffile());
        intent.putExtra("strIssuedt", list.get(position).getIssuedt());
        intent.putExtra("nFormat", 0);

        Log.d(TAG, "strPdffile: " + list.get(position).getPdffile());
        Log.d(TAG, "nCeSid: " + list.get(position).getSid());

        context.startActivity(intent);
    }
}
