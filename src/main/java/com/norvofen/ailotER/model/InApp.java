package com.norvofen.ailotER.model;

// 인앱 상품 (InAppData.inapp, 사용하는 멤버 없음)
public class InApp {
}
