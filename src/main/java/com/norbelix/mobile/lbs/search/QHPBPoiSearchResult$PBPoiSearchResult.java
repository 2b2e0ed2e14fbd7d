/*
 * Holds two required int32 values, one optional string and nine repeated string or int32 fields.
 * Presence flags and lists are package-private, so the Builder writes them directly.
 * getSerializedSize and writeTo turn the message into protobuf bytes. Every parseFrom variant
 * decodes through a fresh Builder and buildParsed, so a missing status or totalcount fails the
 * parse. getSerializedSize must run before the packed int lists are written, because it stores
 * each packed block's byte length, which is why writeTo calls it first.
 */
package com.norbelix.mobile.lbs.search;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class QHPBPoiSearchResult$PBPoiSearchResult extends GeneratedMessageLite
{
	// Use PBPoiSearchResult.newBuilder() to construct.
	QHPBPoiSearchResult$PBPoiSearchResult()
	{
		initFields();
	}

	/**
	 * Static initializers run in textual order, so this runs before defaultInstance is created,
	 * and the call makes the JVM initialize the outer class first.
	 */
	static
	{
		QHPBPoiSearchResult.internalForceInit();
	}

	/**
	 * Shared instance with every field unset. Its lists are the shared empty list, which is why
	 * builders replace a list before its first add; Builder.mergeFrom skips this instance by
	 * identity.
	 */
	private static final QHPBPoiSearchResult$PBPoiSearchResult defaultInstance = new QHPBPoiSearchResult$PBPoiSearchResult();

	public static QHPBPoiSearchResult$PBPoiSearchResult getDefaultInstance()
	{
		return defaultInstance;
	}

	public QHPBPoiSearchResult$PBPoiSearchResult getDefaultInstanceForType()
	{
		return defaultInstance;
	}

	// required int32 status = 1;
	public static final int STATUS_FIELD_NUMBER = 1;
	/**
	 * The presence flag is kept apart from the value because 0 is both the default and a valid
	 * status. isInitialized and writeTo test the flag, not the value.
	 */
	boolean hasStatus;
	int status_;

	public boolean hasStatus()
	{
		return hasStatus;
	}

	public int getStatus()
	{
		return status_;
	}

	// required int32 totalcount = 2;
	public static final int TOTALCOUNT_FIELD_NUMBER = 2;
	boolean hasTotalcount;
	int totalcount_;

	public boolean hasTotalcount()
	{
		return hasTotalcount;
	}

	public int getTotalcount()
	{
		return totalcount_;
	}

	// optional string firstCity = 3;
	public static final int FIRSTCITY_FIELD_NUMBER = 3;
	boolean hasFirstCity;
	String firstCity_;

	public boolean hasFirstCity()
	{
		return hasFirstCity;
	}

	public String getFirstCity()
	{
		return firstCity_;
	}

	// repeated string pguid = 4;
	public static final int PGUID_FIELD_NUMBER = 4;
	List<String> pguid_;

	public List<String> getPguidList()
	{
		return pguid_;
	}

	public int getPguidCount()
	{
		return pguid_.size();
	}

	public String getPguid(int index)
	{
		return pguid_.get(index);
	}

	// repeated string name = 5;
	public static final int NAME_FIELD_NUMBER = 5;
	List<String> name_;

	public List<String> getNameList()
	{
		return name_;
	}

	public int getNameCount()
	{
		return name_.size();
	}

	public String getName(int index)
	{
		return name_.get(index);
	}

	// repeated int32 x = 6;
	public static final int X_FIELD_NUMBER = 6;
	List<Integer> x_;

	public List<Integer> getXList()
	{
		return x_;
	}

	public int getXCount()
	{
		return x_.size();
	}

	public int getX(int index)
	{
		return x_.get(index);
	}

	/**
	 * Byte length of the packed x payload, without tag or length prefix. getSerializedSize writes
	 * it, and writeTo reads it as the length prefix.
	 */
	private int xMemoizedSerializedSize;

	// repeated int32 y = 7;
	public static final int Y_FIELD_NUMBER = 7;
	List<Integer> y_;

	public List<Integer> getYList()
	{
		return y_;
	}

	public int getYCount()
	{
		return y_.size();
	}

	public int getY(int index)
	{
		return y_.get(index);
	}

	private int yMemoizedSerializedSize;

	// repeated string address = 8;
	public static final int ADDRESS_FIELD_NUMBER = 8;
	List<String> address_;

	public List<String> getAddressList()
	{
		return address_;
	}

	public int getAddressCount()
	{
		return address_.size();
	}

	public String getAddress(int index)
	{
		return address_.get(index);
	}

	// repeated int32 adcode = 9;
	public static final int ADCODE_FIELD_NUMBER = 9;
	List<Integer> adcode_;

	public List<Integer> getAdcodeList()
	{
		return adcode_;
	}

	public int getAdcodeCount()
	{
		return adcode_.size();
	}

	public int getAdcode(int index)
	{
		return adcode_.get(index);
	}

	private int adcodeMemoizedSerializedSize;

	// repeated int32 cityid = 10;
	public static final int CITYID_FIELD_NUMBER = 10;
	List<Integer> cityid_;

	public List<Integer> getCityidList()
	{
		return cityid_;
	}

	public int getCityidCount()
	{
		return cityid_.size();
	}

	public int getCityid(int index)
	{
		return cityid_.get(index);
	}

	private int cityidMemoizedSerializedSize;

	// repeated string tel = 11;
	public static final int TEL_FIELD_NUMBER = 11;
	List<String> tel_;

	public List<String> getTelList()
	{
		return tel_;
	}

	public int getTelCount()
	{
		return tel_.size();
	}

	public String getTel(int index)
	{
		return tel_.get(index);
	}

	// repeated string type = 12;
	public static final int TYPE_FIELD_NUMBER = 12;
	List<String> type_;

	public List<String> getTypeList()
	{
		return type_;
	}

	public int getTypeCount()
	{
		return type_.size();
	}

	public String getType(int index)
	{
		return type_.get(index);
	}

	/**
	 * Defaults for an unset message. All nine lists start as the one shared immutable empty list.
	 */
	private void initFields()
	{
		status_ = 0;
		totalcount_ = 0;
		firstCity_ = "";
		pguid_ = Collections.emptyList();
		name_ = Collections.emptyList();
		x_ = Collections.emptyList();
		y_ = Collections.emptyList();
		address_ = Collections.emptyList();
		adcode_ = Collections.emptyList();
		cityid_ = Collections.emptyList();
		tel_ = Collections.emptyList();
		type_ = Collections.emptyList();
	}

	/**
	 * Only status and totalcount are required; the other fields may be absent.
	 */
	public final boolean isInitialized()
	{
		if (!hasStatus)
			return false;
		if (!hasTotalcount)
			return false;
		return true;
	}

	/**
	 * Writes fields in ascending field-number order, skipping unset scalars and empty lists.
	 */
	public void writeTo(CodedOutputStream output) throws IOException
	{
		// Fills the per-field packed sizes that the length prefixes below depend on. The return
		// value itself is not needed here.
		getSerializedSize();
		if (hasStatus())
		{
			output.writeInt32(1, getStatus());
		}
		if (hasTotalcount())
		{
			output.writeInt32(2, getTotalcount());
		}
		if (hasFirstCity())
		{
			output.writeString(3, getFirstCity());
		}
		for (String element : getPguidList())
		{
			output.writeString(4, element);
		}
		for (String element : getNameList())
		{
			output.writeString(5, element);
		}
		// Packed encoding writes one raw tag 50 (field 6, wire type 2) and the byte length, then
		// each value with no tag of its own. An empty list writes neither header nor values.
		if (getXList().size() > 0)
		{
			output.writeRawVarint32(50);
			output.writeRawVarint32(xMemoizedSerializedSize);
		}
		for (Integer element : getXList())
		{
			output.writeInt32NoTag(element);
		}
		if (getYList().size() > 0)
		{
			output.writeRawVarint32(58);
			output.writeRawVarint32(yMemoizedSerializedSize);
		}
		for (Integer element : getYList())
		{
			output.writeInt32NoTag(element);
		}
		for (String element : getAddressList())
		{
			output.writeString(8, element);
		}
		if (getAdcodeList().size() > 0)
		{
			output.writeRawVarint32(74);
			output.writeRawVarint32(adcodeMemoizedSerializedSize);
		}
		for (Integer element : getAdcodeList())
		{
			output.writeInt32NoTag(element);
		}
		if (getCityidList().size() > 0)
		{
			output.writeRawVarint32(82);
			output.writeRawVarint32(cityidMemoizedSerializedSize);
		}
		for (Integer element : getCityidList())
		{
			output.writeInt32NoTag(element);
		}
		for (String element : getTelList())
		{
			output.writeString(11, element);
		}
		for (String element : getTypeList())
		{
			output.writeString(12, element);
		}
	}

	/**
	 * -1 means not yet computed. Once set it is never recomputed, so the cache relies on the
	 * fields no longer changing.
	 */
	private int memoizedSerializedSize = -1;

	public int getSerializedSize()
	{
		int size = memoizedSerializedSize;
		if (size != -1)
			return size;

		size = 0;
		if (hasStatus())
		{
			size += CodedOutputStream.computeInt32Size(1, getStatus());
		}
		if (hasTotalcount())
		{
			size += CodedOutputStream.computeInt32Size(2, getTotalcount());
		}
		if (hasFirstCity())
		{
			size += CodedOutputStream.computeStringSize(3, getFirstCity());
		}
		{
			// Each string costs its length-prefixed bytes plus one tag byte, because field numbers
			// up to 15 fit in a single tag byte. The same holds for fields 4, 5, 8, 11 and 12.
			int dataSize = 0;
			for (String element : getPguidList())
			{
				dataSize += CodedOutputStream.computeStringSizeNoTag(element);
			}
			size += dataSize;
			size += 1 * getPguidList().size();
		}
		{
			int dataSize = 0;
			for (String element : getNameList())
			{
				dataSize += CodedOutputStream.computeStringSizeNoTag(element);
			}
			size += dataSize;
			size += 1 * getNameList().size();
		}
		{
			// For a packed field, dataSize sums the varint sizes of the values, then one tag byte
			// and the varint of dataSize are added. For x = [1, 300] that is 1 + 2 = 3 data bytes
			// plus 1 + 1, so 5 in total; a negative value takes 10 bytes.
			int dataSize = 0;
			for (Integer element : getXList())
			{
				dataSize += CodedOutputStream.computeInt32SizeNoTag(element);
			}
			size += dataSize;
			if (!getXList().isEmpty())
			{
				size += 1;
				size += CodedOutputStream.computeInt32SizeNoTag(dataSize);
			}
			// Stored even when the list is empty (as 0), since writeTo reads it only for a
			// non-empty list.
			xMemoizedSerializedSize = dataSize;
		}
		{
			int dataSize = 0;
			for (Integer element : getYList())
			{
				dataSize += CodedOutputStream.computeInt32SizeNoTag(element);
			}
			size += dataSize;
			if (!getYList().isEmpty())
			{
				size += 1;
				size += CodedOutputStream.computeInt32SizeNoTag(dataSize);
			}
			yMemoizedSerializedSize = dataSize;
		}
		{
			int dataSize = 0;
			for (String element : getAddressList())
			{
				dataSize += CodedOutputStream.computeStringSizeNoTag(element);
			}
			size += dataSize;
			size += 1 * getAddressList().size();
		}
		{
			int dataSize = 0;
			for (Integer element : getAdcodeList())
			{
				dataSize += CodedOutputStream.computeInt32SizeNoTag(element);
			}
			size += dataSize;
			if (!getAdcodeList().isEmpty())
			{
				size += 1;
				size += CodedOutputStream.computeInt32SizeNoTag(dataSize);
			}
			adcodeMemoizedSerializedSize = dataSize;
		}
		{
			int dataSize = 0;
			for (Integer element : getCityidList())
			{
				dataSize += CodedOutputStream.computeInt32SizeNoTag(element);
			}
			size += dataSize;
			if (!getCityidList().isEmpty())
			{
				size += 1;
				size += CodedOutputStream.computeInt32SizeNoTag(dataSize);
			}
			cityidMemoizedSerializedSize = dataSize;
		}
		{
			int dataSize = 0;
			for (String element : getTelList())
			{
				dataSize += CodedOutputStream.computeStringSizeNoTag(element);
			}
			size += dataSize;
			size += 1 * getTelList().size();
		}
		{
			int dataSize = 0;
			for (String element : getTypeList())
			{
				dataSize += CodedOutputStream.computeStringSizeNoTag(element);
			}
			size += dataSize;
			size += 1 * getTypeList().size();
		}
		memoizedSerializedSize = size;
		return size;
	}

	/**
	 * Every parse overload builds through buildParsed, so input without status or totalcount
	 * throws InvalidProtocolBufferException.
	 */
	public static QHPBPoiSearchResult$PBPoiSearchResult parseFrom(ByteString data) throws InvalidProtocolBufferException
	{
		return newBuilder().mergeFrom(data).buildParsed();
	}

	public static QHPBPoiSearchResult$PBPoiSearchResult parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
	{
		return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
	}

	public static QHPBPoiSearchResult$PBPoiSearchResult parseFrom(byte[] data) throws InvalidProtocolBufferException
	{
		return newBuilder().mergeFrom(data).buildParsed();
	}

	public static QHPBPoiSearchResult$PBPoiSearchResult parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
	{
		return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
	}

	public static QHPBPoiSearchResult$PBPoiSearchResult parseFrom(InputStream input) throws IOException
	{
		return newBuilder().mergeFrom(input).buildParsed();
	}

	public static QHPBPoiSearchResult$PBPoiSearchResult parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
	{
		return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
	}

	/**
	 * Returns null when mergeDelimitedFrom reports no message, which happens when the stream is
	 * already at its end.
	 */
	public static QHPBPoiSearchResult$PBPoiSearchResult parseDelimitedFrom(InputStream input) throws IOException
	{
		QHPBPoiSearchResult$PBPoiSearchResult$Builder builder = newBuilder();
		return builder.mergeDelimitedFrom(input) ? builder.buildParsed() : null;
	}

	public static QHPBPoiSearchResult$PBPoiSearchResult parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
	{
		QHPBPoiSearchResult$PBPoiSearchResult$Builder builder = newBuilder();
		return builder.mergeDelimitedFrom(input, extensionRegistry) ? builder.buildParsed() : null;
	}

	public static QHPBPoiSearchResult$PBPoiSearchResult parseFrom(CodedInputStream input) throws IOException
	{
		return newBuilder().mergeFrom(input).buildParsed();
	}

	public static QHPBPoiSearchResult$PBPoiSearchResult parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
	{
		return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
	}

	public static QHPBPoiSearchResult$PBPoiSearchResult$Builder newBuilder()
	{
		return QHPBPoiSearchResult$PBPoiSearchResult$Builder.create();
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder newBuilderForType()
	{
		return newBuilder();
	}

	/**
	 * Starts a builder holding a copy of prototype's fields via mergeFrom; prototype itself is
	 * left unchanged.
	 */
	public static QHPBPoiSearchResult$PBPoiSearchResult$Builder newBuilder(QHPBPoiSearchResult$PBPoiSearchResult prototype)
	{
		return newBuilder().mergeFrom(prototype);
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder toBuilder()
	{
		return newBuilder(this);
	}
}
