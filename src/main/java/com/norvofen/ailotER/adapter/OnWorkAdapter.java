/*
 * Binds Commute records into list_notrc rows using the same view ids and click-to-schedule flow as
 * the other commute list adapter: name, position, English name, start and end times, a status
 * badge and a profile picture. Type codes 1 to 9 each map to a single icon, label and color, and
 * type 8 never looks at aprtype. A row click looks up the adapter position and compares the
 * signed-in member's author level with the record's ttmsid or temsid. If the check passes, the
 * click starts ScheduleActivity with empsid, name and spot extras.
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

// 출퇴근 미체크아웃 목록
public class OnWorkAdapter extends RecyclerView.Adapter<OnWorkAdapter.ViewHolder> implements Serializable {
    public static final String TAG = "NotrcOnAdapter";

    /**
     * Held by reference, not copied, so item counts and binding always read the caller's current
     * contents.
     */
    ArrayList<Commute> onWorkList;
    /**
     * Used for inflation, Glide requests, toasts and starting ScheduleActivity.
     */
    Context context;

    public OnWorkAdapter(Context context, ArrayList<Commute> onWorkList){
        this.onWorkList = onWorkList;
        this.context = context;
    }

    @Override
    //layout 생성, viewholder, 초기화
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself. The parent only supplies
        // layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.list_notrc, parent, false);
        OnWorkAdapter.ViewHolder holder = new OnWorkAdapter.ViewHolder(view);

        return holder ;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // equals and contains are called on this record's string getters, so each must return
        // non-null or binding throws.
        Commute s = onWorkList.get(position);

        holder.Name.setText(s.getName());
        //직급 빼기
        if (s.getSpot().equals("")) {
            // Visibility is set in both branches because recycled holders keep whatever state
            // their previous item left.
            holder.grade.setVisibility(View.INVISIBLE);
        } else {
            holder.grade.setVisibility(View.VISIBLE);
            holder.grade.setText(s.getSpot());
        }
        //출퇴근 기록이 없으면 숨김
        if (s.getStartdt().equals("00:00")) {
            // "00:00" hides the start time and the flow view together. For example, "08:55" shows
            // both, while "00:00" hides both.
            holder.sttime.setVisibility(View.INVISIBLE);
            holder.flow.setVisibility(View.INVISIBLE);
        } else {
            holder.sttime.setVisibility(View.VISIBLE);
            holder.flow.setVisibility(View.VISIBLE);
            holder.sttime.setText(s.getStartdt());
        }

        // The same "00:00" check on the end hides only edtime, so a row with a start and no end
        // still shows the start and the flow view.
        if (s.getEnddt().equals("00:00")) {
            holder.edtime.setVisibility(View.INVISIBLE);
        } else {
            holder.edtime.setVisibility(View.VISIBLE);
            holder.edtime.setText(s.getEnddt());
        }
        // 영어 이름
        if (s.getEnname().equals("")) {
            // GONE removes the English name's space entirely. A value such as "Jin" is shown as
            // "(Jin)".
            holder.Ename.setVisibility(View.GONE);
        }else {
            holder.Ename.setVisibility(View.VISIBLE);
            holder.Ename.setText("(" + s.getEnname() + ")");
        }

        //미 체크인/ 미체크아웃 상태 띄우기
        holder.type.setVisibility(View.VISIBLE);
        // Both badge views are reset to visible because the default branch hides them, and
        // recycled holders keep that state.
        holder.tv_type.setVisibility(View.VISIBLE);
        // Codes outside 1 to 9 reach the default branch and hide the badge.
        switch (s.getType()) {
            case 1://정상
                holder.type.setImageResource(R.drawable.r_043956);
                holder.tv_type.setText(R.string.go_to_work);
                holder.tv_type.setTextColor(Color.parseColor("#043956"));
                break;
            case 2://지각
                holder.type.setImageResource(R.drawable.r_red);
                holder.tv_type.setText(R.string.late);
                holder.tv_type.setTextColor(Color.parseColor("#EF3829"));
                break;
            case 3://조퇴
                holder.type.setImageResource(R.drawable.r_6849af);
                holder.tv_type.setText(R.string.early_leave);
                holder.tv_type.setTextColor(Color.parseColor("#6849AF"));
                break;
            case 4://야근
                holder.type.setImageResource(R.drawable.r_ea6f45);
                holder.tv_type.setText(R.string.night_overtime);
                holder.tv_type.setTextColor(Color.parseColor("#EA6F45"));
                break;
            case 5://연장
                holder.type.setImageResource(R.drawable.r_ea6f45);
                holder.tv_type.setText(R.string.work_overtime);
                holder.tv_type.setTextColor(Color.parseColor("#EA6f45"));
                break;
            case 6://주
                holder.type.setImageResource(R.drawable.r_229d93);
                holder.tv_type.setText(R.string.main_apply);
                holder.tv_type.setTextColor(Color.parseColor("#229D93"));
                break;
            case 7://요청외출
                holder.type.setImageResource(R.drawable.r_6849af);
                holder.tv_type.setText(R.string.go_out);
                holder.tv_type.setTextColor(Color.parseColor("#6849AF"));
                break;
            case 8://여가
                // Type 8 is not split by aprtype here, so every record of that type shows
                // main_anual with this icon and color.
                holder.type.setImageResource(R.drawable.r_45a7cb);
                holder.tv_type.setText(R.string.main_anual);
                holder.tv_type.setTextColor(Color.parseColor("#45A7CD"));
                break;
            case 9://결근
                holder.type.setImageResource(R.drawable.r_red);
                holder.tv_type.setText(R.string.absence);
                holder.tv_type.setTextColor(Color.parseColor("#EF3829"));
                break;
            default:
                // INVISIBLE keeps the badge's space, so rows with unknown types stay aligned with
                // the others.
                holder.type.setVisibility(View.INVISIBLE);
                holder.tv_type.setVisibility(View.INVISIBLE);
                break;
        }

        String pic = s.getProfimg();
        // A path containing img_photo_default gets the bundled no_picture drawable. Any other path
        // is loaded through Glide and cropped to a circle.
        if(pic.contains("img_photo_default")){
            holder.profimg.setImageResource(R.drawable.no_picture);
        }else {
            Glide.with(context).load(s.getProfimg()).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.profimg);
        }
    }

    @Override
    public int getItemCount() {
        // Count of the live list shared with the caller.
        return onWorkList.size() ;
    }

    @Override
    public long getItemId(int position) {
        // The record's sid is the row id, so ids are distinct only while sids are distinct in the
        // list.
        return onWorkList.get(position).getSid();
    }


    /**
     * Non-static, so the click path can reach onWorkList and context on the enclosing adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView Name, grade, sttime, edtime, Ename, tv_type, flow;
        ImageView profimg, type;
        ConstraintLayout checklist;

        /**
         * Taken once per holder at construction, not again on each click.
         */
        MemberData mMemberData = SharedPrefData.getMemberData();

        /**
         * Holds the clicked record's ttmsid and temsid, rewritten on every click.
         */
        int nTtmSid;
        int nTemSid;

        public ViewHolder(View view){
            super(view);

            Name = view.findViewById(R.id.et_strDt);
            Ename = view.findViewById(R.id.tv_enname);
            sttime = view.findViewById(R.id.tv_startime);
            edtime = view.findViewById(R.id.tv_endtime);
            grade = view.findViewById(R.id.tv_grade);
            profimg = view.findViewById(R.id.iv_profile);
            type = view.findViewById(R.id.iv_type);
            tv_type = view.findViewById(R.id.tv_type);
            flow = view.findViewById(R.id.tv_flow);
            checklist = view.findViewById(R.id.notrc_list);

            // Attached once per holder. The position is looked up at click time, so the listener
            // follows rebinding.
            checklist.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    //position 값 얻어오기
                    int position = getAdapterPosition();
                    // NO_POSITION means the item was removed or a layout is pending. Skipping the
                    // call avoids an invalid list index.
                    if (position != RecyclerView.NO_POSITION) {
                        listPosition(position);
                    }
                }
            });

        }

        // 선택 멤버 -> 리스트 색상 변경 -> 선택 멤버 데이터 전달 -> 스케줄 조회 화면 보여줌
        private void listPosition(int position) {
            //선택한 멤버의 tmsid, temsid 가져오기
            nTtmSid = onWorkList.get(position).getTtmsid();
            // Read before the author check, because the author 3 path compares ttmsid and the
            // author 4 path compares temsid.
            nTemSid = onWorkList.get(position).getTemsid();

            //회원권한 호출
            int nAuthor = mMemberData.getAuthor();
            // For author 3, a member with ttmsid 12 opens a record with ttmsid 12 but gets the
            // toast for ttmsid 15. The gray background and the activity start happen only when the
            // check passes.
            if (nAuthor == 3) { //팀장일때 -> 본인이 가입한 팀TMSID 여부 체크
                if(mMemberData.getTtmsid() == nTtmSid){
                    checklist.setBackgroundColor(Color.parseColor("#D8D8D8"));
                    // 해당 멤버의 스케줄조회 화면으로 이동
                    Intent intent2 = new Intent(context, ScheduleActivity.class);
                    // These three extras are all that ScheduleActivity receives. They are repeated
                    // in every branch, so changes must be made in all three.
                    intent2.putExtra("empsid", onWorkList.get(position).getEmpsid());
                    intent2.putExtra("name", onWorkList.get(position).getName());
                    intent2.putExtra("spot", onWorkList.get(position).getSpot());
                    context.startActivity(intent2);
                }else{
                    // The author 3 and author 4 mismatch paths show the same message and change
                    // nothing else.
                    Toast.makeText(context, "해당 팀 관리자가 아닙니다.", Toast.LENGTH_SHORT).show();
                }
            } else if (nAuthor == 4) { //회사관리자 -> 본인이 가입한 회사 여부 체크
                // The author 4 check ignores ttmsid entirely, so any record with a matching temsid
                // is allowed.
                if(mMemberData.getTemsid() == nTemSid){
                    checklist.setBackgroundColor(Color.parseColor("#D8D8D8"));
                    // 해당 멤버의 스케줄조회 화면으로 이동
                    Intent intent2 = new Intent(context, ScheduleActivity.class);
                    intent2.putExtra("empsid", onWorkList.get(position).getEmpsid());
                    intent2.putExtra("name", onWorkList.get(position).getName());
                    intent2.putExtra("spot", onWorkList.get(position).getSpot());
                    context.startActivity(intent2);
                }else{
                    Toast.makeText(context, "해당 팀 관리자가 아닙니다.", Toast.LENGTH_SHORT).show();
                }
            } else { //그 외 권한 -> 체크 없이 이동
                // Any author value other than 3 or 4 always opens the schedule without comparing
                // ids.
                checklist.setBackgroundColor(Color.parseColor("#D8D8D8"));
                // 해당 멤버의 스케줄조회 화면으로 이동
                Intent intent2 = new Intent(context, ScheduleActivity.class);
                intent2.putExtra("empsid", onWorkList.get(position).getEmpsid());
                intent2.putExtra("name", onWorkList.get(position).getName());
                intent2.putExtra("spot", onWorkList.get(position).getSpot());
                context.startActivity(intent2);
            }
        }
    }
}
