/*
 * Keeps an in-memory, id-keyed cache of whitelist contacts in front of another
 * WhitelistDataSource, behind one shared instance. getWhitelist fills the cache from the stored
 * whitelist, or from getPhoneContacts after refreshWhiteList marks it dirty, and then serves
 * copies of it until it is marked dirty again or dropped. Each write goes to the source first and
 * then patches or drops the cache. getContactsByName never asks the source, and getContact skips
 * the source once a cache exists; phone-number, count and active-list queries always go to the
 * source.
 */
package evtetor.off_the_grid.data.source;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import evtetor.off_the_grid.data.Whitelist;

public class WhitelistRepository implements WhitelistDataSource {

    private final WhitelistDataSource mWhitelistLocalDataSource;
    /**
     * Contacts by id, in insertion order. Null means no list has been loaded or the list was
     * dropped; a non-null map is taken as the full whitelist by getContact and getContactsByName.
     */
    Map<String, Whitelist> mCachedWhitelist;
    /**
     * Set by refreshWhiteList and cleared only in refreshCache; while true, getWhitelist skips the
     * cache and reloads from getPhoneContacts.
     */
    boolean mCacheIsDirty = false;

    private static WhitelistRepository INSTANCE = null;

    private WhitelistRepository(WhitelistDataSource whitelistDataSource) {
        mWhitelistLocalDataSource = Preconditions.checkNotNull(whitelistDataSource);
    }

    public static WhitelistRepository getInstance(WhitelistDataSource whitelistDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new WhitelistRepository(whitelistDataSource);
        }
        return INSTANCE;
    }

    @Override
    public void activateContact(String contactId) {
        Preconditions.checkNotNull(contactId);
        mWhitelistLocalDataSource.activateContact(contactId);
        updateCachedStatus(contactId, true);
    }

    @Override
    public void changeContactStatus(String contactId, boolean activate) {
        Preconditions.checkNotNull(contactId);
        mWhitelistLocalDataSource.changeContactStatus(contactId, activate);
        updateCachedStatus(contactId, activate);
    }

    @Override
    public void disableContact(String contactId) {
        Preconditions.checkNotNull(contactId);
        mWhitelistLocalDataSource.disableContact(contactId);
        updateCachedStatus(contactId, false);
    }

    @Override
    public void activateContact(Whitelist contact) {
        Preconditions.checkNotNull(contact);
        mWhitelistLocalDataSource.activateContact(contact);
        updateCachedStatus(contact.getId(), true);
    }

    @Override
    public void changeContactStatus(Whitelist contact, boolean activate) {
        Preconditions.checkNotNull(contact);
        // The cached copy carries the new status. The source receives the original contact
        // together with the flag. Without a cache nothing is cached, so no partial list is.
        Whitelist whitelist = new Whitelist(contact.getName(), contact.getId(), activate, contact.getPicture());
        mWhitelistLocalDataSource.changeContactStatus(contact, activate);
        if (mCachedWhitelist != null) {
            addToCache(whitelist);
        }
    }

    @Override
    public void disableContact(Whitelist contact) {
        Preconditions.checkNotNull(contact);
        mWhitelistLocalDataSource.disableContact(contact);
        updateCachedStatus(contact.getId(), false);
    }

    private void addToCache(Whitelist whitelist) {
        // Creates the map on first use, so any write through here can start a cache; callers that
        // must not start one check for null first.
        if (mCachedWhitelist == null) {
            mCachedWhitelist = new LinkedHashMap<>();
        }
        // Putting an id that already exists replaces its value but keeps its place, since
        // LinkedHashMap order follows first insertion: with A, B, C cached, adding B again leaves
        // the order A, B, C.
        mCachedWhitelist.put(whitelist.getId(), whitelist);
    }

    /**
     * Gives a cached contact its new status. A contact that is not cached stays uncached.
     */
    private void updateCachedStatus(String contactId, boolean active) {
        Whitelist cached = mCachedWhitelist != null ? mCachedWhitelist.get(contactId) : null;
        if (cached != null) {
            // A new Whitelist is built instead of changing the cached one; it keeps the name and
            // picture and takes the new status.
            addToCache(new Whitelist(cached.getName(), contactId, active, cached.getPicture()));
        }
    }

    private void getContactsByNameInCache(String name, LoadWhitelistCallback callback) {

        List<Whitelist> whitelists = new ArrayList<>();
        for (Whitelist whitelist : mCachedWhitelist.values()) {
            // Case-insensitive substring match: the query "OFF" matches a contact named "Home
            // office", and an empty query matches every contact.
            if (whitelist.getName().toLowerCase().contains(name.toLowerCase())) {
                whitelists.add(whitelist);
            }
        }
        // An empty match list is reported as no data, not as an empty list.
        if (whitelists.size() > 0) {
            callback.onContactsLoaded(whitelists);
        } else {
            callback.onDataNotAvailable();
        }

    }

    /**
     * Returns null after answering the caller itself from a clean cache, which tells getWhitelist
     * to stop. Otherwise it returns a wrapper that refreshes the cache with the loaded list before
     * passing the list on.
     */
    private LoadWhitelistCallback getContactsLoadedCallback(final LoadWhitelistCallback callback) {
        Preconditions.checkNotNull(callback);
        if (mCachedWhitelist != null && !mCacheIsDirty) {
            callback.onContactsLoaded(new ArrayList<>(mCachedWhitelist.values()));
            return null;
        }

        return new LoadWhitelistCallback() {

            @Override
            public void onContactsLoaded(List<Whitelist> whitelists) {
                refreshCache(whitelists);
                callback.onContactsLoaded(whitelists);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        };
    }

    private void refreshCache(List<Whitelist> whitelists) {
        // An existing map is emptied and refilled. With no map and an empty list, addToCache never
        // runs and the cache stays null, so the next getWhitelist reads the source again.
        if (mCachedWhitelist != null) {
            mCachedWhitelist.clear();
        }
        for (Whitelist whitelist : whitelists) {
            addToCache(whitelist);
        }
        mCacheIsDirty = false;
    }

    @Override
    public boolean allActive() {

        // With no cache it answers false without asking the source; an existing but empty cache
        // gives true, because no entry is inactive.
        if (mCachedWhitelist == null) {
            return false;
        }
        for (Whitelist whitelist : mCachedWhitelist.values()) {
            if (!whitelist.isActive()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void changeContactsStatus(boolean enable) {
        mWhitelistLocalDataSource.changeContactsStatus(enable);
        // The bulk change is not applied entry by entry; dropping the map makes the next
        // getWhitelist reload.
        mCachedWhitelist = null;
    }

    @Override
    public void close() {
        mWhitelistLocalDataSource.close();
    }

    @Override
    public void deleteContact(String contactId) {
        mWhitelistLocalDataSource.deleteContact(contactId);
        if (mCachedWhitelist != null) {
            mCachedWhitelist.remove(contactId);
        }
    }

    @Override
    public void deleteWhitelist() {
        mWhitelistLocalDataSource.deleteWhitelist();
        // Nothing cached is left, so the next load reads from the source.
        mCachedWhitelist = null;
    }

    @Override
    public void getActiveWhitelist(LoadWhitelistCallback callback) {
        // Always read from the source: the cache also holds inactive contacts, and the active
        // ones alone must not replace it.
        mWhitelistLocalDataSource.getActiveWhitelist(Preconditions.checkNotNull(callback));
    }

    @Override
    public void getActiveWhitelistCount(GetCountCallback callback) {

        // Forwards the count unchanged. The callback is not null-checked, so a null one fails only
        // when a count arrives.
        mWhitelistLocalDataSource.getActiveWhitelistCount((long count) -> callback.onCountLoaded(count));

    }

    @Override
    public void getActiveWhitelistPhoneNumbers(final LoadActiveWhitelistCallback callback) {
        Preconditions.checkNotNull(callback);
        // Goes to the source every time, because the cache is keyed by id and holds no
        // phone-number list.
        mWhitelistLocalDataSource.getActiveWhitelistPhoneNumbers(new LoadActiveWhitelistCallback() {
            @Override
            public void onContactsLoaded(List<String> phoneNumbers) {
                callback.onContactsLoaded(phoneNumbers);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void getContact(String contactId, GetContactCallback callback) {
        Whitelist cachedWhiteList = null;

        // A loaded cache is treated as complete: an id not in it gets onDataNotAvailable and the
        // source is not asked.
        if (mCachedWhitelist != null) {
            cachedWhiteList = mCachedWhitelist.get(contactId);
            if (cachedWhiteList != null) {
                callback.onContactLoaded(cachedWhiteList);
            } else {
                callback.onDataNotAvailable();
            }
            return;
        }

        mWhitelistLocalDataSource.getContact(contactId, new GetContactCallback() {
            @Override
            public void onContactLoaded(Whitelist contact) {
                callback.onContactLoaded(contact);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });

    }


    @Override
    public void getContactByPhoneNumber(String phoneNumber, GetContactCallback callback) {
        // Always asks the source; the cache is never searched by phone number.
        mWhitelistLocalDataSource.getContactByPhoneNumber(phoneNumber, new GetContactCallback() {
            @Override
            public void onContactLoaded(Whitelist contact) {
                callback.onContactLoaded(contact);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void getContactsByName(String name, LoadWhitelistCallback callback) {
        // Without a cache the search reports no data and the source is not asked, so getWhitelist
        // must have loaded the list first.
        if (mCachedWhitelist != null) {
            getContactsByNameInCache(name, callback);
        } else {
            callback.onDataNotAvailable();
        }
    }


    @Override
    public void getPhoneContacts(final LoadWhitelistCallback callback) {
        // The result goes straight to the caller and leaves the cache and the dirty flag
        // untouched.
        mWhitelistLocalDataSource.getPhoneContacts( callback);
    }

    @Override
    public void getWhitelist(LoadWhitelistCallback callback) {
        LoadWhitelistCallback contactsLoadedCallback = getContactsLoadedCallback(callback);
        if (contactsLoadedCallback == null) {
            return;
        } else {
            // For example, after refreshWhiteList the wrapper loads through getPhoneContacts,
            // refreshCache replaces the cache and clears the flag, and the next call is served
            // from the cache.
            if (mCacheIsDirty) {
                mWhitelistLocalDataSource.getPhoneContacts( contactsLoadedCallback);
            } else {
                mWhitelistLocalDataSource.getWhitelist(contactsLoadedCallback);
            }
        }


    }



    @Override
    public void refreshWhiteList() {
        mCacheIsDirty = true;
    }

    @Override
    public void saveContact(Whitelist contact) {
        Preconditions.checkNotNull(contact);
        mWhitelistLocalDataSource.saveContact(contact);

        // Without a cache nothing is cached, so a single contact never passes for the whole list.
        if (mCachedWhitelist != null) {
            addToCache(contact);
        }
    }

    @Override
    public void savePhoneContacts(SavePhoneNumbersCallback callback) {

        // Does not touch the cache, so a later getWhitelist still serves the old cached list
        // unless refreshWhiteList was called.
        mWhitelistLocalDataSource.savePhoneContacts(() -> callback.onSaved());

    }


}
