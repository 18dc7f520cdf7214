package com.norvofen.ailotER.adapter;

/**
 * onItemMove should return true only when the item was actually moved.
 */
public interface ItemTouchHelperListener {
    //이벤트에 대한 콜백을 구현한다.
    //이벤트를 받았을 때 이동을 구현할 클래스 , ItemTouchHelperCallback
    boolean onItemMove(int from_position, int to_position);
    void onItemSwipe(int position);


}
