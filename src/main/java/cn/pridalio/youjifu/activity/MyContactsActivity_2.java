/*
 * Reads the device contacts from the ContactsContract data table, keeps those that have a mobile
 * number, and lists them sorted and grouped by the first pinyin letter of the display name, with
 * "#" for non-letters. onCreate sets up the title and reads the contacts, showing a toast if the
 * read fails. It then binds the list, side bar, scroll and filter listeners, which are separate
 * classes given this activity. The filter watcher calls the private filterData through the static
 * filterContacts. readContacts fills contactList once, and that list is the master list for
 * filtering and for the SectionIndexer methods.
 */
package cn.pridalio.youjifu.activity;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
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
import cn.pridalio.youjifu.view.contacts.ContactsHelper;
import cn.pridalio.youjifu.view.contacts.ContactsSearchAdapter;
import cn.pridalio.youjifu.view.contacts.PinyinComparator;
import cn.pridalio.youjifu.view.contacts.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyContactsActivity_2 extends BaseActivity implements SectionIndexer {
    private ContactsHelper contactsHelper;

    LinearLayout titleLayout;
    TextView tvCatalog;

    /**
     * Created up front so initList can bind an adapter, empty if need be, even when readContacts
     * fails.
     */
    List<ContactEntity> contactList = new ArrayList<ContactEntity>();
    private PinyinComparator pinyinComparator;

    ListView listView;
    private SideBar sideBar;
    private TextView tvDialog;
    ContactsSearchAdapter contactAdapter;
    private ClearEditText filterEdit;
    private TextView tvNoFriends;
    /**
     * The entity being assembled while readContacts walks the data rows of one raw contact.
     */
    private ContactEntity currentContact;
    int currentPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_contacts_2);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                findViewById(R.id.view_status).getLayoutParams().height = ScreenUtil.getStatusBarHeight(MyContactsActivity_2.this);
            }
            TitleBar titleBar = new TitleBar(findViewById(R.id.top_in));
            titleBar.setTitle("我的联系人");
            titleBar.setBackActivity(this);
            titleLayout = (LinearLayout) findViewById(R.id.title_layout);
            tvCatalog = (TextView) findViewById(R.id.title_layout_catalog);
            contactsHelper = ContactsHelper.getInstance();
            pinyinComparator = new PinyinComparator();
            // A failed read, such as a permission denial, only shows a toast; initList still runs
            // and shows whatever was collected.
            try {
                readContacts();
            } catch (Exception e) {
                showToast("请解除联系人读取权限");
            }

            initList();
        } catch (Exception e) {
            finish();
        }
    }

    private void initList() {
        tvNoFriends = (TextView) findViewById(R.id.title_layout_no_friends);

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        tvDialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(tvDialog);


        sideBar.setOnTouchingLetterChangedListener(new ContactSearchSideBarListener(this));

        listView = (ListView) findViewById(R.id.country_lvcountry);
        listView.setOnItemClickListener(new ContactSearchItemClickListener(MyContactsActivity_2.this));

        contactAdapter = new ContactsSearchAdapter(MyContactsActivity_2.this, contactList);
        listView.setAdapter(contactAdapter);
        listView.setOnScrollListener(new ContactSearchScrollListener(this));

        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);

        // 根据输入框输入值的改变来过滤搜索
        filterEdit.addTextChangedListener(new ContactSearchFilterWatcher(this));
    }

    // Static entry to the private filter method
    static void filterContacts(MyContactsActivity_2 activity, String filterStr) {
        activity.filterData(filterStr);
    }

    private void filterData(String filterStr) {
        List<ContactEntity> filterDateList = new ArrayList<>();

        // An empty filter reuses contactList itself, so the sort below reorders the master list in
        // place; any other filter keeps contacts whose name contains the text or whose pinyin
        // starts with it, case-sensitively.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = contactList;
            tvNoFriends.setVisibility(View.GONE);
        } else {
            filterDateList.clear();
            for (ContactEntity sortModel : contactList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 || contactsHelper.toPinyin(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        contactAdapter.updateListView(filterDateList);

        // The empty-result label is shown only when nothing matched.
        if (filterDateList.size() == 0) {
            tvNoFriends.setVisibility(View.VISIBLE);
        } else {
            tvNoFriends.setVisibility(View.GONE);
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }


    @Override
    public int getSectionForPosition(int section) {
        // An out-of-range position or a missing sort letter returns 0 instead of throwing.
        try {
            return contactList.get(section).getSortLetters().charAt(0);
        } catch (Exception e) {
            return 0;
        }

    }

    @Override
    public int getPositionForSection(int section) {
        // Returns the first master-list index whose sort letter's char code equals the argument,
        // or -1 when no contact has that letter.
        for (int i = 0; i < contactList.size(); i++) {
            if (contactList.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    public void readContacts() {
        // Rows are ordered by raw contact id, so all data rows of one raw contact arrive together;
        // the grouping below relies on this.
        Cursor cursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                null, null, null, ContactsContract.Contacts.Data.RAW_CONTACT_ID);
        int rawContractId = -1;
        try {
        while (cursor.moveToNext()) {
            int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.Data.RAW_CONTACT_ID));
            // A change in raw contact id starts a new entity: rows with ids 5, 5, 5, 8 build two
            // entities.
            if (rawContractId != contactId) {
                currentContact = new ContactEntity();
                rawContractId = contactId;
            }
            String mimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.Data.MIMETYPE));
            if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
                currentContact.setName(name);
                String pinyinName = contactsHelper.toPinyin(name);
                // The first pinyin character sets the group letter: "A" to "Z" are kept, and
                // anything else becomes "#".
                String sortLetter = pinyinName.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortLetter.matches("[A-Z]")) {
                    currentContact.setSortLetters(sortLetter.toUpperCase());
                } else {
                    currentContact.setSortLetters("#");
                }
            }
            if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                int phoneType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                // Only mobile-type numbers are stored; a later mobile row for the same contact
                // replaces an earlier one.
                if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                    String phonenum = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    currentContact.setPhoneNumber(phonenum);
                }
                // A contact is appended once it has a mobile number. The identity check against
                // the last element stops a second phone row from adding it again. A name row that
                // arrives later still updates the already added entity, and contacts with no
                // mobile number are never added.
                if (currentContact.getPhoneNumber() != null && (contactList.isEmpty() || contactList.get(contactList.size() - 1) != currentContact)) {
                    contactList.add(currentContact);
                }
            }
        }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
        // Sorting after the full read gives the adapter a list in letter order.
        Collections.sort(contactList, pinyinComparator);
    }

}
