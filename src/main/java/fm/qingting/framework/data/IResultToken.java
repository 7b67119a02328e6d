/*
 * Identifies a DataManager request by the data type it asked for.
 */
package fm.qingting.framework.data;

public interface IResultToken {
	String getType();
}
