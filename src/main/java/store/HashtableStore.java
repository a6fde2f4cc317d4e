package store;

import java.util.Enumeration;
import java.util.Hashtable;

import storage.PersistedMessage;
import storage.KeyValueStore;
import storage.KeyValueStoreException;

/**
 * In-memory store; open must run first because it creates the table. Close only empties it, so
 * later calls still work.
 */
public class HashtableStore implements KeyValueStore {
	private Hashtable table;
	
	public HashtableStore() {}
	
	@Override
	public void open(String id, String storeName) throws KeyValueStoreException {
		table = new Hashtable();
	}
	@Override
	public void clear() throws KeyValueStoreException {
		table.clear();
	}
	@Override
	public void close() throws KeyValueStoreException {
		table.clear();
	}
	@Override
	public PersistedMessage get(String rId) throws KeyValueStoreException {
		return (PersistedMessage)table.get(rId);
	}
	@Override
	public void remove(String rId) throws KeyValueStoreException {
		table.remove(rId);
	}
	/**
	 * Hashtable throws NullPointerException for a null rId or gdo.
	 */
	@Override
	public void put(String rId, PersistedMessage gdo) throws KeyValueStoreException {
		table.put(rId, gdo);
	}
	@Override
	public Enumeration keys() throws KeyValueStoreException {
		return table.keys();
	}
	@Override
	public boolean contains(String rId) throws KeyValueStoreException {
		return table.containsKey(rId);
	}
}
