package me.galnomex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import me.galnomex.fragments.PersonFanFragment;
import me.galnomex.fragments.PersonFollowerFragment;
import me.galnomex.fragments.UserFanFragment;
import me.galnomex.fragments.UserFollowerFragment;

/**
 * Fan and follow pages of a profile. Each user gives two pages in this order: fans, then follows,
 * so page 0 is fans and page 1 is follows. A new adapter builds new pages (a state adapter keeps
 * none by position), so the pages set up before a login are not shown for the new user.
 */
public class UserInfoViewPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> mFragments = new ArrayList<>();

    public UserInfoViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The logged-in user's own pages. They read the login id themselves, so userId is that same
     * id and is not passed on.
     */
    public void addItem(String userId) {
        mFragments.add(PersonFanFragment.getFanFragmentIntance());
        mFragments.add(PersonFollowerFragment.getFollowerFragmentIntance());
    }

    /**
     * The pages of other users, one fans page and one follows page per id.
     */
    public void addItemAll(List<String> userIds) {
        for (String userId : userIds) {
            mFragments.add(UserFanFragment.getIntance(userId));
            mFragments.add(UserFollowerFragment.getIntance(userId));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
