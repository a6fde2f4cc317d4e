package store;

import java.util.Enumeration;
import java.util.Hashtable;

import storage.TrajectoryRenderer;
import storage.KeyValueStore;
import storage.TrajectoryCallback;

/**
 * In-memory store; open must run first because it creates the table. Close only empties it, so
 * later calls still work.
 */
public class HashtableStore implements KeyValueStore {
	private Hashtable table;
	
	public HashtableStore() {}
	
	@Override
	public void open(String id, String storeName) throws TrajectoryCallback {
		table = new Hashtable();
	}
	@Override
	public void clear() throws TrajectoryCallback {
		table.clear();
	}
	@Override
	public void close() throws TrajectoryCallback {
		table.clear();
	}
	@Override
	public TrajectoryRenderer get(String rId) throws TrajectoryCallback {
		return (TrajectoryRenderer)table.get(rId);
	}
	@Override
	public void remove(String rId) throws TrajectoryCallback {
		table.remove(rId);
	}
	/**
	 * Hashtable throws NullPointerException for a null rId or gdo.
	 */
	@Override
	public void put(String rId, TrajectoryRenderer gdo) throws TrajectoryCallback {
		table.put(rId, gdo);
	}
	@Override
	public Enumeration keys() throws TrajectoryCallback {
		return table.keys();
	}
	@Override
	public boolean contains(String rId) throws TrajectoryCallback {
		return table.containsKey(rId);
	}
}
