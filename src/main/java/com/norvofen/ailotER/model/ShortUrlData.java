package com.norvofen.ailotER.model;

// 단축 URL 응답 (getShortUrl 은 호출되지 않아 멤버 없음)
public class ShortUrlData {
}
