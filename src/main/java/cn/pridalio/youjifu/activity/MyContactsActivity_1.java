/*
 * Displays a fixed list of names from the string array R.array.date as contacts. Each contact is
 * grouped by the uppercase first letter of its pinyin, with "#" for anything else, and sorted with
 * PinyinComparator. The side bar, item click, scroll and filter text watcher are handled by
 * separate listener classes that receive this activity; the watcher reaches the private filterData
 * through the static filterContacts. Tapping the ll_lxr row opens MyContactsActivity_2 for a
 * result with REQUEST_ADD_CONTACT. As a SectionIndexer, the activity identifies a section by the
 * char code of a sort letter.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;
import cn.pridalio.youjifu.view.contacts.ClearEditText;
import cn.pridalio.youjifu.view.contacts.ContactEntity;
import cn.pridalio.youjifu.view.contacts.ContactsAdapter;
import cn.pridalio.youjifu.view.contacts.ContactsHelper;
import cn.pridalio.youjifu.view.contacts.PinyinComparator;
import cn.pridalio.youjifu.view.contacts.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyContactsActivity_1 extends BaseActivity implements View.OnClickListener,SectionIndexer {

    /* 请求识别码 */
    public static final int REQUEST_ADD_CONTACT = 1;


    private ContactsHelper contactsHelper;


    LinearLayout titleLayout;
    TextView tvCatalog;

    List<ContactEntity> contactList;
    private PinyinComparator pinyinComparator;

    private LinearLayout llContact;

    ListView listView;
    private SideBar sideBar;
    private TextView tvDialog;
    ContactsAdapter contactAdapter;
    private ClearEditText filterEdit;
    private TextView tvNoFriends;
    int currentPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_contacts_1);
        try {
            initViews();
        } catch (Exception e) {
            finish();
        }
    }

    private void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.view_status).getLayoutParams().height = ScreenUtil.getStatusBarHeight(MyContactsActivity_1.this);
        }
        TitleBar titleBar = new TitleBar(findViewById(R.id.top_in));
        titleBar.setTitle("我的联系人");
        titleBar.setBackActivity(this);
        llContact = (LinearLayout) findViewById(R.id.ll_lxr);
        llContact.setOnClickListener(this);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        tvCatalog = (TextView) findViewById(R.id.title_layout_catalog);
        tvNoFriends = (TextView) findViewById(R.id.title_layout_no_friends);
        contactsHelper = ContactsHelper.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        tvDialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(tvDialog);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new ContactSideBarListener(this));

        listView = (ListView) findViewById(R.id.country_lvcountry);
        listView.setOnItemClickListener(new ContactItemClickListener(MyContactsActivity_1.this));

        // The master list is built once and sorted before the adapter is created, so the first
        // display is already in letter order.
        contactList = buildContacts(getResources().getStringArray(R.array.date));

        // 根据a-z进行排序源数据
        Collections.sort(contactList, pinyinComparator);
        contactAdapter = new ContactsAdapter(MyContactsActivity_1.this, contactList);
        listView.setAdapter(contactAdapter);
        listView.setOnScrollListener(new ContactScrollListener(this));

        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        filterEdit.addTextChangedListener(new ContactFilterWatcher(this));
    }


    /**
     * 为ListView填充数据
     */
    private List<ContactEntity> buildContacts(String[] date) {
        List<ContactEntity> mSortList = new ArrayList<ContactEntity>();

        for (int i = 0; i < date.length; i++) {
            ContactEntity sortModel = new ContactEntity();
            sortModel.setName(date[i]);
            //汉字转换成拼音
            String pinyin = contactsHelper.toPinyin(date[i]);
            // Only the first pinyin character decides the group: a name whose pinyin starts with
            // "z" goes under "Z", and one starting with a digit goes under "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    // Static entry to the private filter method
    static void filterContacts(MyContactsActivity_1 activity, String filterStr) {
        activity.filterData(filterStr);
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        List<ContactEntity> filterDateList = new ArrayList<ContactEntity>();

        // An empty filter reuses contactList itself, so the sort below reorders the master list in
        // place; any other filter builds a new list.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = contactList;
            tvNoFriends.setVisibility(View.GONE);
        } else {
            filterDateList.clear();
            for (ContactEntity sortModel : contactList) {
                String name = sortModel.getName();
                // A contact matches when the filter text appears anywhere in the name or when its
                // pinyin starts with the filter; both checks are case-sensitive.
                if (name.indexOf(filterStr.toString()) != -1 || contactsHelper.toPinyin(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // The adapter is handed the filtered list, while contactList stays the master list that
        // the SectionIndexer methods read.
        contactAdapter.updateListView(filterDateList);

        // The empty-result label is shown only when no contact matched.
        if (filterDateList.size() == 0) {
            tvNoFriends.setVisibility(View.VISIBLE);
        } else {
            tvNoFriends.setVisibility(View.GONE);
        }
    }

    @Override
    public Object[] getSections() {
        // No section objects are provided; callers work with char codes through the two methods
        // below.
        return null;
    }

    @Override
    public int getSectionForPosition(int sectionIndex) {
        // The argument is used as a position in contactList, and the result is the char code of
        // that contact's sort letter, for example 65 for a contact under "A".
        return contactList.get(sectionIndex).getSortLetters().charAt(0);
    }

    /**
     * 得到每个索引的位置
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan of the sorted master list for the first contact whose sort letter's char
        // code equals the argument: 65 finds the first "A" contact, and -1 means no contact has
        // that letter.
        for (int i = 0; i < contactList.size(); i++) {
            if (contactList.get(i).getSortLetters().toUpperCase().charAt(0) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_lxr:
                Intent intent = new Intent(MyContactsActivity_1.this, MyContactsActivity_2.class);
                startActivityForResult(intent, REQUEST_ADD_CONTACT);
                break;

            default:
                break;
        }
    }

}
