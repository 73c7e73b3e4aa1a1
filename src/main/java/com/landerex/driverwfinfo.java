package com.landerex;

// 驾驶员违法信息
public class driverwfinfo {
}
