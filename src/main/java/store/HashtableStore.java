/*
 * Keeps MQTT persistence records only in memory, in a Hashtable keyed by record id. open creates
 * the table, so it must run before any other method, and each open discards earlier contents. Both
 * clear and close empty the table, so nothing survives a close.
 */
package store;

import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.paho.client.mqttv3.MqttPersistable;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;

public class HashtableStore implements MqttClientPersistence {
	private Hashtable table;
	
	public HashtableStore() {}
	
	@Override
	public void open(String id, String storeName) throws MqttPersistenceException {
		// Reopening replaces the table, so records put before this call are no longer reachable.
		table = new Hashtable();
	}
	@Override
	public void clear() throws MqttPersistenceException {
		table.clear();
	}
	@Override
	public void close() throws MqttPersistenceException {
		table.clear();
	}
	@Override
	public MqttPersistable get(String rId) throws MqttPersistenceException {
		return (MqttPersistable)table.get(rId);
	}
	@Override
	public void remove(String rId) throws MqttPersistenceException {
		table.remove(rId);
	}
	@Override
	public void put(String rId, MqttPersistable gdo) throws MqttPersistenceException {
		// Hashtable throws a NullPointerException for a null id or record. A second put with the
		// same id replaces the earlier record.
		table.put(rId, gdo);
	}
	@Override
	public Enumeration keys() throws MqttPersistenceException {
		return table.keys();
	}
	@Override
	public boolean containsKey(String rId) throws MqttPersistenceException {
		return table.containsKey(rId);
	}
}
