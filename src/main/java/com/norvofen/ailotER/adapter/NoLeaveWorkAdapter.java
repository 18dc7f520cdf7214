/*
 * Lists Commute records in a RecyclerView, showing each person's name, spot, English name, start
 * and end times, a status icon with a colored label, and a profile image. onBindViewHolder picks
 * the status from a numeric type, and tapping a row runs listPosition. listPosition reads the
 * logged-in member from SharedPrefData and, based on that member's author value, either opens
 * ScheduleActivity for the tapped employee or shows a toast. Holders and the adapter share only
 * the list passed to the constructor, which is read and never modified here.
 */
package com.norvofen.ailotER.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Commute;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_commute.ScheduleActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class NoLeaveWorkAdapter extends RecyclerView.Adapter<NoLeaveWorkAdapter.ViewHolder> implements Serializable
{
    public static final String TAG = "NoLeaveWorkAdapter";
    Context context;    //어답터 Context
    /**
     * Read-only source of rows; the adapter never adds to or removes from it, so changes made by
     * the caller need a notify call to show.
     */
    ArrayList<Commute> noLeaveWorkList;   //받은 리스트 형식

    //어답터 생성자
    public NoLeaveWorkAdapter(Context context, ArrayList<Commute> noLeaveWorkList){
        this.context = context;
        this.noLeaveWorkList = noLeaveWorkList;

    }

    @NonNull
    @Override
    //데이터를 아이템으로 생성된 각각의 뷰홀더를 생성 및 연결해주는 역활
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_notrc,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    //데이터 모델과 뷰 홀더를 연결하는 역활
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        // Every visibility is set in both branches below, so a recycled holder never keeps the
        // state of the row it showed before.
        Commute noworlist = noLeaveWorkList.get(position);

        holder.Name.setText(noworlist.getName());
        if (noworlist.getSpot().equals(""))
        {
            // INVISIBLE keeps the grade view's space, so rows without a spot keep the same
            // alignment; the English name below uses GONE and collapses instead.
            holder.grade.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.grade.setVisibility(View.VISIBLE);
            holder.grade.setText(noworlist.getSpot());
        }

        // A start time of exactly "00:00" counts as no record and hides both the time and the flow
        // separator; any other string is shown as given.
        if (noworlist.getStartdt().equals("00:00")){
            holder.sttime.setVisibility(View.INVISIBLE);
            holder.flow.setVisibility(View.INVISIBLE);
        }  else
        {
            holder.sttime.setVisibility(View.VISIBLE);
            holder.flow.setVisibility(View.VISIBLE);
            holder.sttime.setText(noworlist.getStartdt());
        }
        // Only the end time is hidden here; the flow separator depends on the start time alone.
        if (noworlist.getEnddt().equals("00:00")){
            holder.edtime.setVisibility(View.INVISIBLE);

        }  else
        {
            holder.edtime.setVisibility(View.VISIBLE);
            holder.edtime.setText(noworlist.getEnddt());

        }
        if (noworlist.getEnname().equals(""))
        {
            holder.Ename.setVisibility(View.GONE);
        }
        else
        {
            holder.Ename.setVisibility(View.VISIBLE);
            holder.Ename.setText("("+noworlist.getEnname()+")");
        }

        // Reset to visible first, because the default branch hides both views and a recycled
        // holder could carry that over.
        holder.type.setVisibility(View.VISIBLE);
        holder.tv_type.setVisibility(View.VISIBLE);

        // Codes 1 to 9 each pick a drawable, a string resource and a matching text color; for
        // example, type 2 shows r_red with the late text. Any other value hides the icon and
        // label.
        switch (noworlist.getType())
        {
            case 1:
                holder.type.setImageResource(R.drawable.r_043956);
                holder.tv_type.setText(R.string.go_to_work);
                holder.tv_type.setTextColor(Color.parseColor("#043956"));
                break;

            case 2:
                holder.type.setImageResource(R.drawable.r_red);
                holder.tv_type.setText(R.string.late);
                holder.tv_type.setTextColor(Color.parseColor("#EF3829"));
                break;

            case 3:
                holder.type.setImageResource(R.drawable.r_6849af);
                holder.tv_type.setText(R.string.early_leave);
                holder.tv_type.setTextColor(Color.parseColor("#6849AF"));
                break;
            case 4:
                holder.type.setImageResource(R.drawable.r_ea6f45);
                holder.tv_type.setText(R.string.night_overtime);
                holder.tv_type.setTextColor(Color.parseColor("#EA6F45"));
                break;
            case 5:
                holder.type.setImageResource(R.drawable.r_ea6f45);
                holder.tv_type.setText(R.string.work_overtime);
                holder.tv_type.setTextColor(Color.parseColor("#EA6f45"));
                break;
            case 6:
                holder.type.setImageResource(R.drawable.r_229d93);
                holder.tv_type.setText(R.string.main_apply);
                holder.tv_type.setTextColor(Color.parseColor("#229D93"));
                break;
            case 7:
                holder.type.setImageResource(R.drawable.r_6849af);
                holder.tv_type.setText(R.string.go_out);
                holder.tv_type.setTextColor(Color.parseColor("#6849AF"));
                break;
            case 8:
                holder.type.setImageResource(R.drawable.r_45a7cb);
                holder.tv_type.setText(R.string.main_anual);
                holder.tv_type.setTextColor(Color.parseColor("#45A7CD"));
                break;

            case 9:
                holder.type.setImageResource(R.drawable.r_red);
                holder.tv_type.setText(R.string.absence);
                holder.tv_type.setTextColor(Color.parseColor("#EF3829"));
                break;

            default:
                holder.type.setVisibility(View.INVISIBLE);
                holder.tv_type.setVisibility(View.INVISIBLE);
                break;
        }

        // Paths containing the default-photo marker use the bundled placeholder; all others are
        // loaded by Glide and circle-cropped.
        if(noworlist.getProfimg().contains("img_photo_default"))
            holder.profimg.setImageResource(R.drawable.no_picture);
        else
            Glide.with(context).load(noworlist.getProfimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.profimg);
    }
    @Override
    public long getItemId(int position) {
        // Row ids come from the record sid rather than the list position.
        return noLeaveWorkList.get(position).getSid();
    }
    @Override
    //리스트 아이템에 개수
    public int getItemCount() {
        return noLeaveWorkList.size();
    }

    //뷰홀더 클래스 생성
    class ViewHolder extends RecyclerView.ViewHolder{
        //아이템의 위젯 정의
        TextView Name,Ename,sttime,edtime,grade,tv_type,flow;
        ImageView profimg,type;
        /**
         * Team and department sids of the last tapped row, compared against the logged-in member's
         * in listPosition.
         */
        int nTtmSid,nTemSid;
        ConstraintLayout checklist;
        /**
         * Read once when the holder is built, so a member change after that is not seen by holders
         * that already exist.
         */
        MemberData mMemberData = SharedPrefData.getMemberData();

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            Name = (TextView) itemView.findViewById(R.id.et_strDt);
            Ename = (TextView) itemView.findViewById(R.id.tv_enname);
            sttime = (TextView) itemView.findViewById(R.id.tv_startime);
            edtime = (TextView) itemView.findViewById(R.id.tv_endtime);
            grade = (TextView) itemView.findViewById(R.id.tv_grade);
            profimg = (ImageView) itemView.findViewById(R.id.iv_profile);
            type = (ImageView) itemView.findViewById(R.id.iv_type);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            flow = (TextView) itemView.findViewById(R.id.tv_flow);
            checklist = (ConstraintLayout) itemView.findViewById(R.id.notrc_list);

            checklist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skipped when the position is NO_POSITION, which happens while the adapter is
                    // updating.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listPosition(position);
                    }
                }
            });
        }
        /**
         * Gets the tapped record's ttmsid and temsid and decides, from the member's author value,
         * whether to open the schedule. Each path that opens it first greys the row and then sends
         * empsid, name and spot as extras.
         */
        public void listPosition(int position){
            int pos = position;
            nTtmSid = noLeaveWorkList.get(pos).getTtmsid();
            nTemSid = noLeaveWorkList.get(pos).getTemsid();

            // Only author values 3 and 4 are checked against the record; all other values,
            // including unknown ones, go to the default branch and open the schedule.
            int nAuthor = mMemberData.getAuthor();

            // 권한 3, 4는 로그인 한 계정과 해당 직원의 소속이 일치할 때만 일정 화면으로 이동
            switch (nAuthor)
            {
                case 3:
                    // Author 3 must share the record's ttmsid. For example, member ttmsid 12 and
                    // record ttmsid 12 opens the schedule, while 12 against 15 shows the toast.
                    if(mMemberData.getTtmsid() == nTtmSid)
                    {
                        // The grey background is never reset by onBindViewHolder, so it stays on
                        // this holder when it is reused.
                        checklist.setBackgroundColor(Color.parseColor("#D8D8D8"));

                        // The adapter's context starts the activity, so it must be able to launch
                        // one (for example an Activity).
                        Intent intent = new Intent(context,ScheduleActivity.class);
                        intent.putExtra("empsid",noLeaveWorkList.get(pos).getEmpsid());
                        intent.putExtra("name",noLeaveWorkList.get(pos).getName());
                        intent.putExtra("spot",noLeaveWorkList.get(pos).getSpot());
                        context.startActivity(intent);
                    }
                    else
                    {
                        Toast.makeText(context,"해당 팀 관리자가 아닙니다.",Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 4:
                    // Author 4 compares temsid instead of ttmsid; otherwise this matches case 3.
                    if(mMemberData.getTemsid() == nTemSid)
                    {
                        checklist.setBackgroundColor(Color.parseColor("#D8D8D8"));

                        Intent intent = new Intent(context,ScheduleActivity.class);
                        intent.putExtra("empsid",noLeaveWorkList.get(pos).getEmpsid());
                        intent.putExtra("name",noLeaveWorkList.get(pos).getName());
                        intent.putExtra("spot",noLeaveWorkList.get(pos).getSpot());
                        context.startActivity(intent);
                    }
                    else
                    {
                        Toast.makeText(context,"해당 팀 관리자가 아닙니다.",Toast.LENGTH_SHORT).show();
                    }
                    break;

                // Any other author value skips the team check and always opens the schedule.
                default:
                    checklist.setBackgroundColor(Color.parseColor("#D8D8D8"));

                    Intent intent = new Intent(context,ScheduleActivity.class);
                    intent.putExtra("empsid",noLeaveWorkList.get(pos).getEmpsid());
                    intent.putExtra("name",noLeaveWorkList.get(pos).getName());
                    intent.putExtra("spot",noLeaveWorkList.get(pos).getSpot());
                    context.startActivity(intent);
                    break;

            }

        }
    }
}
