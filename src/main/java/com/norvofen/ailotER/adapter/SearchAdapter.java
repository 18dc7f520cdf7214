/*
 * Shows LaborCntrc records as RecyclerView rows in list_lcemp and opens LcPrintActivity with the
 * tapped record's fields. Binding picks label arrays by the record's format. Format 0 reads
 * lc_form and lc_slytype, and any other format reads lc_stdempform and lc_stdpayfrom. A tap flows
 * from the ViewHolder listener through listPosition to startActivity, reading the record from the
 * shared list by position.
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
import com.norvofen.ailotER.model.LaborCntrc;
import com.norvofen.ailotER.page_contract.LcPrintActivity;

import java.io.Serializable;
import java.util.ArrayList;

/*
    조회된 근로계약서_가상사원 리스트.

    1. 리스트 클릭
*/
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> implements Serializable {
    private static final String TAG = "SearchAdapter";

    Context context;

    /**
     * The caller's list is held by reference, and every count, bind and tap indexes into it.
     */
    ArrayList<LaborCntrc>  list;

    /**
     * These fields are overwritten on each bind with the first ten characters of the date strings,
     * so they only hold the last bound row's values.
     */
    String strLcdt, strSgntrdt;

    public SearchAdapter(Context context, ArrayList<LaborCntrc> list) {
        this.context = context;
        this.list = list;

        Log.d(TAG, "RecyclerViewAdapter");
        Log.d(TAG, "list.count: " + list.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_lcemp, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LaborCntrc  laborCntrc = list.get(position);

        // All five arrays are loaded from resources on every bind and indexed directly by record
        // fields. getForm(), getSlytype() and getStatus() must be in range of the arrays they
        // index.
        String[] strform = context.getResources().getStringArray(R.array.lc_form);
        String[] strslytype = context.getResources().getStringArray(R.array.lc_slytype);
        String[] strstdempform = context.getResources().getStringArray(R.array.lc_stdempform);
        String[] strstdpayfrom = context.getResources().getStringArray(R.array.lc_stdpayfrom);
        String[] strstate = context.getResources().getStringArray(R.array.lc_state);

        // A positive empsid shows the name, plus the spot in parentheses if non-empty. Otherwise
        // the name is followed by the formatted phone number; getSpot() must not be null.
        if (laborCntrc.getEmpsid() > 0) {
            if (laborCntrc.getSpot().equals("")) {
                holder.name.setText(laborCntrc.getName());
            } else {
                holder.name.setText(laborCntrc.getName() + " (" + laborCntrc.getSpot() + ")");
            }
        } else {
            holder.name.setText(laborCntrc.getName() + " (" + PhoneNumberUtils.formatNumber(laborCntrc.getPhonenum()) + ")");
        }

        // Both branches set the format, form and slytype views, so recycled rows never keep the
        // other format's labels. In the else branch getForm() indexes both lc_stdempform and
        // lc_stdpayfrom, so it must be in range of both.
        if (laborCntrc.getFormat() == 0) {
            holder.format.setText("핸플 근로계약서");
            holder.form.setText(strform[laborCntrc.getForm()]);
            holder.slytype.setText(strslytype[laborCntrc.getSlytype()]);
        } else {
            holder.format.setText("표준 근로계약서");
            holder.form.setText(strstdempform[laborCntrc.getForm()]);
            holder.slytype.setText(strstdpayfrom[laborCntrc.getForm()]);
        }

        // Each date string needs at least ten characters, or substring throws
        // StringIndexOutOfBoundsException.
        strLcdt = laborCntrc.getLcdt().substring(0, 10);
        strSgntrdt = laborCntrc.getSgntrdt().substring(0, 10);

        holder.state.setText(strstate[laborCntrc.getStatus()]);
        // Status 1 shows the confirm icon with contract and signature dates, and any other status
        // shows the wait icon with the contract date only. Dashes become dots, so YYYY-MM-DD turns
        // into YYYY.MM.DD.
        if (laborCntrc.getStatus() == 1) {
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
        // Along with the fields ScSearchAdapter sends, this intent also carries nForm. The started
        // activity reads the extras by these exact key names.
        Intent intent = new Intent(context, LcPrintActivity.class);
        intent.putExtra("nEmpsid", list.get(position).getEmpsid());
        intent.putExtra("nFormat", list.get(position).getFormat());
        intent.putExtra("strEmpname", list.get(position).getName());
        intent.putExtra("strPhonenum", list.get(position).getPhonenum());
        intent.putExtra("strEmail", list.get(position).getEmail());
        intent.putExtra("nState", list.get(position).getStatus());
        intent.putExtra("nForm", list.get(position).getForm());
        intent.putExtra("nLctSid", list.get(position).getSid());
        intent.putExtra("strPdffile", list.get(position).getPdffile());
        intent.putExtra("strRegdt", list.get(position).getRegdt());

        Log.d(TAG, "strPdffile: " + list.get(position).getPdffile());
        Log.d(TAG, "nLctSid: " + list.get(position).getSid());

        context.startActivity(intent);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, form, slytype, format, regdt, state;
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

            //리스트 클릭
            ll_layout = itemView.findViewById(R.id.ll_layout);
            // Tapping anywhere in the row container opens the print screen for the row's current
            // adapter position.
            ll_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listPosition(getAdapterPosition());
                }
            });
        }
    }
}
