/*
 * Collects field values into one private message instance and hands that instance out on build,
 * after which the builder cannot be used again. Values arrive in three ways: the typed setters and
 * adders, mergeFrom of another message, or mergeFrom of a protobuf byte stream, which decodes each
 * tag and routes it to those same adders. Each repeated field starts as the shared immutable empty
 * list and is replaced by a fresh ArrayList on its first write. Before giving the message away,
 * buildPartial wraps every list other than the shared empty one as unmodifiable. build and
 * buildParsed check that status and totalcount are set, while buildPartial does not.
 */
package com.norbelix.mobile.lbs.search;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Use PBPoiSearchResult.newBuilder() to construct.
public final class QHPBPoiSearchResult$PBPoiSearchResult$Builder
extends GeneratedMessageLite.Builder<QHPBPoiSearchResult$PBPoiSearchResult, QHPBPoiSearchResult$PBPoiSearchResult$Builder>
{
	private QHPBPoiSearchResult$PBPoiSearchResult$Builder()
	{
	}

	/**
	 * The message under construction. create sets it, clear replaces it, and buildPartial sets it
	 * to null, which is how later calls detect a used builder.
	 */
	private QHPBPoiSearchResult$PBPoiSearchResult result;

	/**
	 * The only factory. The private constructor leaves result null, so a builder made any other
	 * way would fail on its first access.
	 */
	static QHPBPoiSearchResult$PBPoiSearchResult$Builder create()
	{
		QHPBPoiSearchResult$PBPoiSearchResult$Builder builder = new QHPBPoiSearchResult$PBPoiSearchResult$Builder();
		builder.result = new QHPBPoiSearchResult$PBPoiSearchResult();
		return builder;
	}

	/**
	 * Exposes the live message rather than a copy, so changes made through it show up in what
	 * build returns.
	 */
	protected QHPBPoiSearchResult$PBPoiSearchResult internalGetResult()
	{
		return result;
	}

	/**
	 * Discards all values by swapping in a fresh message. The null check rejects use after build.
	 */
	@Override
	public QHPBPoiSearchResult$PBPoiSearchResult$Builder clear()
	{
		if (result == null)
		{
			throw new IllegalStateException("Cannot call clear() after build().");
		}
		result = new QHPBPoiSearchResult$PBPoiSearchResult();
		return this;
	}

	/**
	 * Copies by merging the current values into a new builder, so the repeated lists are copied
	 * element by element instead of being shared.
	 */
	@Override
	public QHPBPoiSearchResult$PBPoiSearchResult$Builder clone()
	{
		return create().mergeFrom(result);
	}

	@Override
	public QHPBPoiSearchResult$PBPoiSearchResult getDefaultInstanceForType()
	{
		return QHPBPoiSearchResult$PBPoiSearchResult.getDefaultInstance();
	}

	/**
	 * True only when status and totalcount are both set. firstCity and all the lists are optional.
	 */
	public boolean isInitialized()
	{
		return result.isInitialized();
	}

	/**
	 * Throws if a required field is missing. When result is already null it falls through, so
	 * buildPartial raises the used-builder error instead.
	 */
	@Override
	public QHPBPoiSearchResult$PBPoiSearchResult build()
	{
		if (result != null && !isInitialized())
		{
			throw newUninitializedMessageException(result);
		}
		return buildPartial();
	}

	/**
	 * Used by the parseFrom methods. It applies the same required-field check as build, but
	 * reports failure as InvalidProtocolBufferException, so parse callers see one checked
	 * exception type for bad input.
	 */
	final QHPBPoiSearchResult$PBPoiSearchResult buildParsed() throws InvalidProtocolBufferException
	{
		if (!isInitialized())
		{
			throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
		}
		return buildPartial();
	}

	/**
	 * Returns the message even when required fields are missing.
	 */
	@Override
	public QHPBPoiSearchResult$PBPoiSearchResult buildPartial()
	{
		if (result == null)
		{
			throw new IllegalStateException("build() has already been called on this Builder.");
		}

		// The comparison is by identity. A list that is still the shared empty list is already
		// immutable and is left alone; any ArrayList the builder created is wrapped, so the
		// returned message cannot be altered through its list getters.
		if (result.pguid_ != Collections.EMPTY_LIST)
		{
			result.pguid_ = Collections.unmodifiableList(result.pguid_);
		}
		if (result.name_ != Collections.EMPTY_LIST)
		{
			result.name_ = Collections.unmodifiableList(result.name_);
		}
		if (result.x_ != Collections.EMPTY_LIST)
		{
			result.x_ = Collections.unmodifiableList(result.x_);
		}
		if (result.y_ != Collections.EMPTY_LIST)
		{
			result.y_ = Collections.unmodifiableList(result.y_);
		}
		if (result.address_ != Collections.EMPTY_LIST)
		{
			result.address_ = Collections.unmodifiableList(result.address_);
		}
		if (result.adcode_ != Collections.EMPTY_LIST)
		{
			result.adcode_ = Collections.unmodifiableList(result.adcode_);
		}
		if (result.cityid_ != Collections.EMPTY_LIST)
		{
			result.cityid_ = Collections.unmodifiableList(result.cityid_);
		}
		if (result.tel_ != Collections.EMPTY_LIST)
		{
			result.tel_ = Collections.unmodifiableList(result.tel_);
		}
		if (result.type_ != Collections.EMPTY_LIST)
		{
			result.type_ = Collections.unmodifiableList(result.type_);
		}
		// Clearing result hands ownership to the caller, and every later accessor on this builder
		// hits null.
		QHPBPoiSearchResult$PBPoiSearchResult returnMe = result;
		result = null;
		return returnMe;
	}

	/**
	 * Scalar fields are copied only when set in other, and they overwrite this builder's value;
	 * repeated fields are appended. For example, x = [1] here merged with x = [2, 3] gives [1, 2,
	 * 3], while status 5 here and status 7 in other gives 7.
	 */
	@Override
	public QHPBPoiSearchResult$PBPoiSearchResult$Builder mergeFrom(QHPBPoiSearchResult$PBPoiSearchResult other)
	{
		// Merging the default instance changes nothing, so it returns early on identity.
		if (other == QHPBPoiSearchResult$PBPoiSearchResult.getDefaultInstance())
			return this;
		if (other.hasStatus())
		{
			setStatus(other.getStatus());
		}
		if (other.hasTotalcount())
		{
			setTotalcount(other.getTotalcount());
		}
		if (other.hasFirstCity())
		{
			setFirstCity(other.getFirstCity());
		}
		if (!other.pguid_.isEmpty())
		{
			// The target may still be the shared immutable empty list, so a fresh ArrayList is put
			// in place before addAll.
			if (result.pguid_.isEmpty())
			{
				result.pguid_ = new ArrayList<String>();
			}
			result.pguid_.addAll(other.pguid_);
		}
		if (!other.name_.isEmpty())
		{
			if (result.name_.isEmpty())
			{
				result.name_ = new ArrayList<String>();
			}
			result.name_.addAll(other.name_);
		}
		if (!other.x_.isEmpty())
		{
			if (result.x_.isEmpty())
			{
				result.x_ = new ArrayList<Integer>();
			}
			result.x_.addAll(other.x_);
		}
		if (!other.y_.isEmpty())
		{
			if (result.y_.isEmpty())
			{
				result.y_ = new ArrayList<Integer>();
			}
			result.y_.addAll(other.y_);
		}
		if (!other.address_.isEmpty())
		{
			if (result.address_.isEmpty())
			{
				result.address_ = new ArrayList<String>();
			}
			result.address_.addAll(other.address_);
		}
		if (!other.adcode_.isEmpty())
		{
			if (result.adcode_.isEmpty())
			{
				result.adcode_ = new ArrayList<Integer>();
			}
			result.adcode_.addAll(other.adcode_);
		}
		if (!other.cityid_.isEmpty())
		{
			if (result.cityid_.isEmpty())
			{
				result.cityid_ = new ArrayList<Integer>();
			}
			result.cityid_.addAll(other.cityid_);
		}
		if (!other.tel_.isEmpty())
		{
			if (result.tel_.isEmpty())
			{
				result.tel_ = new ArrayList<String>();
			}
			result.tel_.addAll(other.tel_);
		}
		if (!other.type_.isEmpty())
		{
			if (result.type_.isEmpty())
			{
				result.type_ = new ArrayList<String>();
			}
			result.type_.addAll(other.type_);
		}
		return this;
	}

	/**
	 * Reads tag after tag until the input ends. Each tag is the field number shifted left three
	 * bits, combined with the wire type: 26 is field 3 with wire type 2 (length-delimited), and 8
	 * is field 1 with wire type 0 (varint). Known tags go to the same setters and adders the
	 * public API uses, so the same null and list rules apply, and repeated values keep their wire
	 * order.
	 */
	@Override
	public QHPBPoiSearchResult$PBPoiSearchResult$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException
	{
		while (true)
		{
			int tag = input.readTag();
			switch (tag)
			{
				// readTag yields 0 at end of input, which ends the merge normally.
				case 0:
					return this;
				default:
				{
					// Unrecognized tags go to the base class. If it reports false the merge stops
					// here; otherwise the loop continues with the next tag.
					if (!parseUnknownField(input, extensionRegistry, tag))
					{
						return this;
					}
					break;
				}
				case 8:
				{
					setStatus(input.readInt32());
					break;
				}
				case 16:
				{
					setTotalcount(input.readInt32());
					break;
				}
				case 26:
				{
					setFirstCity(input.readString());
					break;
				}
				case 34:
				{
					addPguid(input.readString());
					break;
				}
				case 42:
				{
					addName(input.readString());
					break;
				}
				// Field 6 arrives packed: a varint byte length, then int32 varints back to back.
				// pushLimit confines reads to that length, so the bytes 50, 3, 1, 2, 3 add x
				// values 1, 2 and 3. popLimit then restores the enclosing limit so parsing resumes
				// after the block.
				case 50:
				{
					int length = input.readRawVarint32();
					int limit = input.pushLimit(length);
					while (input.getBytesUntilLimit() > 0)
					{
						addX(input.readInt32());
					}
					input.popLimit(limit);
					break;
				}
				// Same packed layout as tag 50, for field 7.
				case 58:
				{
					int length = input.readRawVarint32();
					int limit = input.pushLimit(length);
					while (input.getBytesUntilLimit() > 0)
					{
						addY(input.readInt32());
					}
					input.popLimit(limit);
					break;
				}
				case 66:
				{
					addAddress(input.readString());
					break;
				}
				// Same packed layout, for field 9.
				case 74:
				{
					int length = input.readRawVarint32();
					int limit = input.pushLimit(length);
					while (input.getBytesUntilLimit() > 0)
					{
						addAdcode(input.readInt32());
					}
					input.popLimit(limit);
					break;
				}
				// Same packed layout, for field 10.
				case 82:
				{
					int length = input.readRawVarint32();
					int limit = input.pushLimit(length);
					while (input.getBytesUntilLimit() > 0)
					{
						addCityid(input.readInt32());
					}
					input.popLimit(limit);
					break;
				}
				case 90:
				{
					addTel(input.readString());
					break;
				}
				case 98:
				{
					addType(input.readString());
					break;
				}
			}
		}
	}

	public boolean hasStatus()
	{
		return result.hasStatus();
	}

	public int getStatus()
	{
		return result.getStatus();
	}

	/**
	 * isInitialized and writeTo check the has flag, so a status of 0 set here still counts as
	 * present and is written.
	 */
	public QHPBPoiSearchResult$PBPoiSearchResult$Builder setStatus(int value)
	{
		result.hasStatus = true;
		result.status_ = value;
		return this;
	}

	/**
	 * Resets both the flag and the value, so the field is unset and reads as 0.
	 */
	public QHPBPoiSearchResult$PBPoiSearchResult$Builder clearStatus()
	{
		result.hasStatus = false;
		result.status_ = 0;
		return this;
	}

	public boolean hasTotalcount()
	{
		return result.hasTotalcount();
	}

	public int getTotalcount()
	{
		return result.getTotalcount();
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder setTotalcount(int value)
	{
		result.hasTotalcount = true;
		result.totalcount_ = value;
		return this;
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder clearTotalcount()
	{
		result.hasTotalcount = false;
		result.totalcount_ = 0;
		return this;
	}

	public boolean hasFirstCity()
	{
		return result.hasFirstCity();
	}

	public String getFirstCity()
	{
		return result.getFirstCity();
	}

	/**
	 * Null is rejected here, before it can reach the message.
	 */
	public QHPBPoiSearchResult$PBPoiSearchResult$Builder setFirstCity(String value)
	{
		if (value == null)
		{
			throw new NullPointerException();
		}
		result.hasFirstCity = true;
		result.firstCity_ = value;
		return this;
	}

	/**
	 * Restores the default instance's value rather than a literal, so it always matches what an
	 * unset field reads as.
	 */
	public QHPBPoiSearchResult$PBPoiSearchResult$Builder clearFirstCity()
	{
		result.hasFirstCity = false;
		result.firstCity_ = QHPBPoiSearchResult$PBPoiSearchResult.getDefaultInstance().getFirstCity();
		return this;
	}

	/**
	 * A read-only view of the list object current at call time. Later adds into that same list
	 * show through it, but a clear, or a first add that swaps in a new list, does not.
	 */
	public List<String> getPguidList()
	{
		return Collections.unmodifiableList(result.pguid_);
	}

	public int getPguidCount()
	{
		return result.getPguidCount();
	}

	public String getPguid(int index)
	{
		return result.getPguid(index);
	}

	/**
	 * Replaces an existing element, so index must be below getPguidCount; nothing here grows the
	 * list.
	 */
	public QHPBPoiSearchResult$PBPoiSearchResult$Builder setPguid(int index, String value)
	{
		if (value == null)
		{
			throw new NullPointerException();
		}
		result.pguid_.set(index, value);
		return this;
	}

	/**
	 * An empty list, shared or not, is replaced by a new ArrayList before the add, so the shared
	 * empty list is never written to.
	 */
	public QHPBPoiSearchResult$PBPoiSearchResult$Builder addPguid(String value)
	{
		if (value == null)
		{
			throw new NullPointerException();
		}
		if (result.pguid_.isEmpty())
		{
			result.pguid_ = new ArrayList<String>();
		}
		result.pguid_.add(value);
		return this;
	}

	/**
	 * Makes sure the target list is writable, then appends every element of values through the
	 * base class helper.
	 */
	public QHPBPoiSearchResult$PBPoiSearchResult$Builder addAllPguid(Iterable<? extends String> values)
	{
		if (result.pguid_.isEmpty())
		{
			result.pguid_ = new ArrayList<String>();
		}
		super.addAll(values, result.pguid_);
		return this;
	}

	/**
	 * Points the field back at the shared empty list instead of clearing in place, so a view
	 * handed out earlier keeps its elements.
	 */
	public QHPBPoiSearchResult$PBPoiSearchResult$Builder clearPguid()
	{
		result.pguid_ = Collections.emptyList();
		return this;
	}

	/**
	 * The name accessors follow the pguid pattern: a writable ArrayList on first add and the
	 * shared empty list on clear. Tag 42 feeds addName during parsing.
	 */
	public List<String> getNameList()
	{
		return Collections.unmodifiableList(result.name_);
	}

	public int getNameCount()
	{
		return result.getNameCount();
	}

	public String getName(int index)
	{
		return result.getName(index);
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder setName(int index, String value)
	{
		if (value == null)
		{
			throw new NullPointerException();
		}
		result.name_.set(index, value);
		return this;
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder addName(String value)
	{
		if (value == null)
		{
			throw new NullPointerException();
		}
		if (result.name_.isEmpty())
		{
			result.name_ = new ArrayList<String>();
		}
		result.name_.add(value);
		return this;
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder addAllName(Iterable<? extends String> values)
	{
		if (result.name_.isEmpty())
		{
			result.name_ = new ArrayList<String>();
		}
		super.addAll(values, result.name_);
		return this;
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder clearName()
	{
		result.name_ = Collections.emptyList();
		return this;
	}

	public List<Integer> getXList()
	{
		return Collections.unmodifiableList(result.x_);
	}

	public int getXCount()
	{
		return result.getXCount();
	}

	public int getX(int index)
	{
		return result.getX(index);
	}

	/**
	 * No null check is needed, because the int is boxed on the way in.
	 */
	public QHPBPoiSearchResult$PBPoiSearchResult$Builder setX(int index, int value)
	{
		result.x_.set(index, value);
		return this;
	}

	/**
	 * Also receives each packed x value during parsing.
	 */
	public QHPBPoiSearchResult$PBPoiSearchResult$Builder addX(int value)
	{
		if (result.x_.isEmpty())
		{
			result.x_ = new ArrayList<Integer>();
		}
		result.x_.add(value);
		return this;
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder addAllX(Iterable<? extends Integer> values)
	{
		if (result.x_.isEmpty())
		{
			result.x_ = new ArrayList<Integer>();
		}
		super.addAll(values, result.x_);
		return this;
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder clearX()
	{
		result.x_ = Collections.emptyList();
		return this;
	}

	/**
	 * Same pattern as x; tag 58 fills this list during parsing.
	 */
	public List<Integer> getYList()
	{
		return Collections.unmodifiableList(result.y_);
	}

	public int getYCount()
	{
		return result.getYCount();
	}

	public int getY(int index)
	{
		return result.getY(index);
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder setY(int index, int value)
	{
		result.y_.set(index, value);
		return this;
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder addY(int value)
	{
		if (result.y_.isEmpty())
		{
			result.y_ = new ArrayList<Integer>();
		}
		result.y_.add(value);
		return this;
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder addAllY(Iterable<? extends Integer> values)
	{
		if (result.y_.isEmpty())
		{
			result.y_ = new ArrayList<Integer>();
		}
		super.addAll(values, result.y_);
		return this;
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder clearY()
	{
		result.y_ = Collections.emptyList();
		return this;
	}

	/**
	 * Same pattern as pguid; tag 66 feeds addAddress during parsing.
	 */
	public List<String> getAddressList()
	{
		return Collections.unmodifiableList(result.address_);
	}

	public int getAddressCount()
	{
		return result.getAddressCount();
	}

	public String getAddress(int index)
	{
		return result.getAddress(index);
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder setAddress(int index, String value)
	{
		if (value == null)
		{
			throw new NullPointerException();
		}
		result.address_.set(index, value);
		return this;
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder addAddress(String value)
	{
		if (value == null)
		{
			throw new NullPointerException();
		}
		if (result.address_.isEmpty())
		{
			result.address_ = new ArrayList<String>();
		}
		result.address_.add(value);
		return this;
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder addAllAddress(Iterable<? extends String> values)
	{
		if (result.address_.isEmpty())
		{
			result.address_ = new ArrayList<String>();
		}
		super.addAll(values, result.address_);
		return this;
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder clearAddress()
	{
		result.address_ = Collections.emptyList();
		return this;
	}

	/**
	 * Same pattern as x; packed tag 74 fills this list during parsing.
	 */
	public List<Integer> getAdcodeList()
	{
		return Collections.unmodifiableList(result.adcode_);
	}

	public int getAdcodeCount()
	{
		return result.getAdcodeCount();
	}

	public int getAdcode(int index)
	{
		return result.getAdcode(index);
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder setAdcode(int index, int value)
	{
		result.adcode_.set(index, value);
		return this;
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder addAdcode(int value)
	{
		if (result.adcode_.isEmpty())
		{
			result.adcode_ = new ArrayList<Integer>();
		}
		result.adcode_.add(value);
		return this;
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder addAllAdcode(Iterable<? extends Integer> values)
	{
		if (result.adcode_.isEmpty())
		{
			result.adcode_ = new ArrayList<Integer>();
		}
		super.addAll(values, result.adcode_);
		return this;
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder clearAdcode()
	{
		result.adcode_ = Collections.emptyList();
		return this;
	}

	/**
	 * Same pattern as x; packed tag 82 fills this list during parsing.
	 */
	public List<Integer> getCityidList()
	{
		return Collections.unmodifiableList(result.cityid_);
	}

	public int getCityidCount()
	{
		return result.getCityidCount();
	}

	public int getCityid(int index)
	{
		return result.getCityid(index);
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder setCityid(int index, int value)
	{
		result.cityid_.set(index, value);
		return this;
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder addCityid(int value)
	{
		if (result.cityid_.isEmpty())
		{
			result.cityid_ = new ArrayList<Integer>();
		}
		result.cityid_.add(value);
		return this;
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder addAllCityid(Iterable<? extends Integer> values)
	{
		if (result.cityid_.isEmpty())
		{
			result.cityid_ = new ArrayList<Integer>();
		}
		super.addAll(values, result.cityid_);
		return this;
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder clearCityid()
	{
		result.cityid_ = Collections.emptyList();
		return this;
	}

	/**
	 * Same pattern as pguid; tag 90 feeds addTel during parsing.
	 */
	public List<String> getTelList()
	{
		return Collections.unmodifiableList(result.tel_);
	}

	public int getTelCount()
	{
		return result.getTelCount();
	}

	public String getTel(int index)
	{
		return result.getTel(index);
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder setTel(int index, String value)
	{
		if (value == null)
		{
			throw new NullPointerException();
		}
		result.tel_.set(index, value);
		return this;
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder addTel(String value)
	{
		if (value == null)
		{
			throw new NullPointerException();
		}
		if (result.tel_.isEmpty())
		{
			result.tel_ = new ArrayList<String>();
		}
		result.tel_.add(value);
		return this;
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder addAllTel(Iterable<? extends String> values)
	{
		if (result.tel_.isEmpty())
		{
			result.tel_ = new ArrayList<String>();
		}
		super.addAll(values, result.tel_);
		return this;
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder clearTel()
	{
		result.tel_ = Collections.emptyList();
		return this;
	}

	/**
	 * Same pattern as pguid; tag 98 feeds addType during parsing.
	 */
	public List<String> getTypeList()
	{
		return Collections.unmodifiableList(result.type_);
	}

	public int getTypeCount()
	{
		return result.getTypeCount();
	}

	public String getType(int index)
	{
		return result.getType(index);
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder setType(int index, String value)
	{
		if (value == null)
		{
			throw new NullPointerException();
		}
		result.type_.set(index, value);
		return this;
	}

	/**
	 * Rejects null like the other string adders before the list is made writable.
	 */
	public QHPBPoiSearchResult$PBPoiSearchResult$Builder addType(String value)
	{
		if (value == null)
		{
			throw new NullPointerException();
		}
		if (result.type_.isEmpty())
		{
			result.type_ = new ArrayList<String>();
		}
		result.type_.add(value);
		return this;
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder addAllType(Iterable<? extends String> values)
	{
		if (result.type_.isEmpty())
		{
			result.type_ = new ArrayList<String>();
		}
		super.addAll(values, result.type_);
		return this;
	}

	public QHPBPoiSearchResult$PBPoiSearchResult$Builder clearType()
	{
		result.type_ = Collections.emptyList();
		return this;
	}
}
