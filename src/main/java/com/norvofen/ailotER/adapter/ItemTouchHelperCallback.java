package com.norvofen.ailotER.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
    //어답터와 통신해 아이템을 이동, 스와이프 할 때 사용
    private ItemTouchHelperListener listener;

    public ItemTouchHelperCallback(ItemTouchHelperListener listener){
        this.listener = listener;
    }

    /**
     * Every row can be dragged vertically and swiped left or right.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        //스와이프 , 드래그의 허용 방향을 설정
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;    // 스와이프 시 좌우로 스와이프 할 수 있도록
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN; // 위 아래로 드래그할 수 있도록
        return makeMovementFlags(dragFlags,swipeFlags);

    }

    @Override
    //드래그를 통해 순서변경 할 때 호출
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

        // The listener's result is returned as is; true tells ItemTouchHelper the move took place.
        return listener.onItemMove(viewHolder.getAdapterPosition(),target.getAdapterPosition());

    }

    @Override
    // 스와이프 시 호출
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        // direction is ignored, so both swipe directions are handled the same way.
        listener.onItemSwipe(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;    //길게 눌러 드래그하는 것을 허용한다.
    }
}
