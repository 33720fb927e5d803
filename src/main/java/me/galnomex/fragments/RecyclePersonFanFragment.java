package me.galnomex.fragments;

/**
 * 个人我的粉丝
 */
public class RecyclePersonFanFragment {
}
