/*
 * WFBean holds one primary EntityBean, a type code (insert, modify, delete or no-modify) and,
 * optionally, one level of child WFBeans, each wrapping a detail bean with its own type. The
 * public constructors wrap every passed bean or DataResult as a child in the order insert, update,
 * delete, no-modify. They then fill generated fields on the primary bean and copy its primary key
 * into each child's parent field. checkStruct makes sure a module's first table has three workflow
 * columns, each with its field and metadata records. megerResult combines an earlier WFBean with a
 * newer one by matching children on primary key.
 */
package com.quarador.LWFP.BLL.Record;

import com.quarador.LEAP.BLL.Cache.ModuleCache;
import com.quarador.LEAP.BLL.Cache.TableCache;
import com.quarador.LEAP.BO.Extend.leapmetadata;
import com.quarador.LEAP.BO.Extend.leapmodule;
import com.quarador.LEAP.BO.Extend.leaptable;
import com.quarador.LEAP.BO.leapdatafield;
import com.quarador.LEAP.Base.DAL.DataSource;
import com.quarador.LEAP.Base.DAL.SQLQuery.DynaQuery;
import com.quarador.LEAP.Base.DAL.Struct.Column;
import com.quarador.LEAP.Base.DAL.Struct.DataStructFactory;
import com.quarador.LEAP.Base.DAL.Struct.IDataStruct;
import com.quarador.LEAP.Base.DAL.Struct.Index;
import com.quarador.LEAP.Base.DAL.Transaction;
import com.quarador.LEAP.Base.Global;
import com.quarador.LEAP.Base.IO.IGnoreJSONSerialize;
import com.quarador.LEAP.Base.Objects.DataResult;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Session.LEAPContext;
import com.quarador.LWFP.BLL.Util.DALUtil;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class WFBean
{
	/**
	 * Type codes kept in type and given to child beans; megerResult and fillGeneratedFields branch
	 * on them.
	 */
	public static final int beantype_insert = 0;

	public static final int beantype_modify = 1;

	public static final int beantype_delete = 2;

	public static final int beantype_nomodify = 9;

	public static final String WFBean_lwfp_recordId = "wfbean_lwfp_recordid";

	public static final String WFBean_lwfp_businessPkId = "wfbean_lwfp_businesspkid";

	public static final String WFBean_lwfp_businessPkCol = "wfbean_lwfp_businesspkcol";

	public static final String WFBean_lwfp_serviceName = "wfbean_lwfp_servicename";

	/**
	 * Can change from beantype_insert to beantype_modify inside fillGeneratedFields when a
	 * base-field bean already carries its generated key.
	 */
	private int type;

	/**
	 * Stays null when no master bean is given; fillGeneratedFields and propagateParentKey then
	 * return without doing anything.
	 */
	private EntityBean primaryBean;

	/**
	 * Holds null rather than an empty array when there are no children; the constructors build
	 * only one level.
	 */
	private WFBean[] childWfBeans;

	public WFBean()
	{
	}

	public WFBean(EntityBean masterBean, EntityBean[] updateBeans, LEAPContext leapContext)
	{
		// Builds through the nine-argument constructor with type 0 (beantype_insert) and only
		// update children, then copies type, primary bean and children into this instance.
		copyFrom(new WFBean(0, false, false, masterBean, null, updateBeans, null, null, leapContext));
	}

	public WFBean(EntityBean masterBean, EntityBean[] insertBeans, EntityBean[] deleteBeans, LEAPContext leapContext)
	{
		// Goes through the eight-argument constructor, which in turn calls the nine-argument one;
		// only insert and delete children are built.
		copyFrom(new WFBean(0, false, masterBean, insertBeans, null, deleteBeans, null, leapContext));
	}

	public WFBean(EntityBean masterBean, EntityBean[] insertBeans, EntityBean[] updateBeans, EntityBean[] deleteBeans,
			LEAPContext leapContext)
	{
		copyFrom(new WFBean(0, false, false, masterBean, insertBeans, updateBeans, deleteBeans, null, leapContext));
	}

	public WFBean(int type, boolean isBaseField, EntityBean masterBean, EntityBean[] insertBeans, EntityBean[] updateBeans,
			EntityBean[] deleteBeans, EntityBean[] noModifyBeans, LEAPContext leapContext)
	{
		// Delegates with ignoreBinaryData set to false, then copies the built result's three
		// fields into this instance.
		copyFrom(new WFBean(type, isBaseField, false, masterBean, insertBeans, updateBeans, deleteBeans, noModifyBeans,
				leapContext));
	}

	public WFBean(int type, boolean isBaseField, boolean ignoreBinaryData, EntityBean primaryBean, EntityBean[] insertBeans,
			EntityBean[] updateBeans, EntityBean[] deleteBeans, EntityBean[] noModifyBeans, LEAPContext leapContext)
	{
		this.type = type;

		if(primaryBean != null)
		{
			this.primaryBean = primaryBean;
		}

		List<WFBean> wfBeanList = new ArrayList<>();

		if(insertBeans != null)
		{
			for(int i = 0; i < insertBeans.length; i++)
			{
				// Each child is built by the private leaf constructor, so its own generated fields
				// are filled before the parent's are.
				WFBean wfBean = new WFBean(beantype_insert, ignoreBinaryData, insertBeans[i], leapContext);

				wfBeanList.add(wfBean);
			}
		}

		if(updateBeans != null)
		{
			for(int i = 0; i < updateBeans.length; i++)
			{
				WFBean wfBean = new WFBean(beantype_modify, ignoreBinaryData, updateBeans[i], leapContext);

				wfBeanList.add(wfBean);
			}
		}

		if(deleteBeans != null)
		{
			for(int i = 0; i < deleteBeans.length; i++)
			{
				WFBean wfBean = new WFBean(beantype_delete, ignoreBinaryData, deleteBeans[i], leapContext);

				wfBeanList.add(wfBean);
			}
		}

		if(noModifyBeans != null)
		{
			for(int i = 0; i < noModifyBeans.length; i++)
			{
				WFBean wfBean = new WFBean(beantype_nomodify, ignoreBinaryData, noModifyBeans[i], leapContext);

				wfBeanList.add(wfBean);
			}
		}

		// Leaving the field null on no children keeps getChildBeans and propagateParentKey on
		// their null path.
		if(!wfBeanList.isEmpty())
		{
			this.childWfBeans = wfBeanList.toArray(new WFBean[wfBeanList.size()]);
		}

		// Must run before propagateParentKey: a GUID primary key generated here is the value that
		// propagateParentKey then copies into the children.
		fillGeneratedFields(isBaseField, leapContext);
		propagateParentKey();
	}

	public WFBean(int type, boolean isBaseField, DataResult masterDataResult, DataResult[] insertDataResults,
			DataResult[] updateDataResults, DataResult[] deleteDataResults, DataResult[] noModifyDataResults,
			LEAPContext leapContext)
	{
		this.type = type;
        
		if(masterDataResult != null)
		{
			// Each DataResult is turned into an EntityBean first, so after construction this form
			// behaves like the EntityBean form.
			this.primaryBean = masterDataResult.toEntityBean();
		}

		List<WFBean> wfBeanList = new ArrayList<>();

		if(insertDataResults != null)
		{
			for(int i = 0; i < insertDataResults.length; i++)
			{
				// Children from DataResults always get isBaseField false, so an existing GUID
				// never switches their type to modify.
				WFBean wfBean = new WFBean(beantype_insert, false, insertDataResults[i].toEntityBean(), leapContext);

				wfBeanList.add(wfBean);
			}
		}

		if(updateDataResults != null)
		{
			for(int i = 0; i < updateDataResults.length; i++)
			{
				WFBean wfBean = new WFBean(beantype_modify, false, updateDataResults[i].toEntityBean(), leapContext);

				wfBeanList.add(wfBean);
			}
		}

		if(deleteDataResults != null)
		{
			for(int i = 0; i < deleteDataResults.length; i++)
			{
				WFBean wfBean = new WFBean(beantype_delete, false, deleteDataResults[i].toEntityBean(), leapContext);

				wfBeanList.add(wfBean);
			}
		}

		if(noModifyDataResults != null)
		{
			for(int i = 0; i < noModifyDataResults.length; i++)
			{
				WFBean wfBean = new WFBean(beantype_nomodify, false, noModifyDataResults[i].toEntityBean(), leapContext);

				wfBeanList.add(wfBean);
			}
		}

		if(!wfBeanList.isEmpty())
		{
			this.childWfBeans = wfBeanList.toArray(new WFBean[wfBeanList.size()]);
		}

		fillGeneratedFields(isBaseField, leapContext);
		propagateParentKey();
	}

	/**
	 * Builds a leaf with no children, so no parent key is propagated from it.
	 */
	private WFBean(int type, boolean isBaseField, EntityBean entityBean, LEAPContext leapContext)
	{
		this.type = type;
		this.primaryBean = entityBean;
		fillGeneratedFields(isBaseField, leapContext);
	}

	/**
	 * Returns the children's primary beans in child order, or null when there are no children.
	 */
	@IGnoreJSONSerialize
	public EntityBean[] getChildBeans()
	{
		if(childWfBeans == null)
		{
			return null;
		}

		EntityBean[] ret = new EntityBean[childWfBeans.length];

		for(int i = 0; i < childWfBeans.length; i++)
		{
			ret[i] = childWfBeans[i].getPrimaryBean();
		}

		return ret;
	}

	/**
	 * Checks three groups in turn (WF_ENTRY_ID, WF_HAS_ARCH, WF_ENTRY_DELETED) and creates the
	 * physical column plus its leapdatafield and leapmetadata records when one is missing. Each
	 * group commits in its own transaction and then clears both caches. Returns the table name.
	 */
	public static String checkStruct(String modulename, LEAPContext leapcontext) throws Exception
	{
		DataSource remotedatasource = null;
		IDataStruct datastruct = null;
		Transaction transaction = null;

		String tablename = null;

		try
		{
			Global.getInstance().LogInfo("--" + modulename);

			leapmodule mod = ModuleCache.getInstance().get(modulename);
			if(mod == null)
			{
				throw new Exception("加载数据模型失败！");
			}

			// Only the first table listed for the module is checked and altered.
			leaptable leaptable = TableCache.getInstance().get(mod.gettables()[0]);
			if(leaptable == null)
			{
				throw new Exception("加载数据表失败！");
			}

			tablename = leaptable.getname();

			leapdatafield datafield = leaptable.getFieldByName("WF_ENTRY_ID");
			leapmetadata meta = mod.getByName("WF_ENTRY_ID".toLowerCase());

			// A group runs when either the field record or the metadata record is missing. When
			// both are created, they share fieldId, so the metadata links to the new field.
			if(datafield == null || meta == null)
			{
				String fieldId = UUID.randomUUID().toString().replace("-", "");

				remotedatasource = Global.getInstance().getDataSource();
				transaction = remotedatasource.createTransaction();

				if(datafield == null)
				{
					datastruct = DataStructFactory.getInstance().get(remotedatasource, leaptable.getname());

					// Checks the physical column in its own begin/end before adding it, because
					// the field record can be missing while the column already exists.
					datastruct.begin();
					boolean hasColumn = datastruct.hasColumn("WF_ENTRY_ID");
					datastruct.end();
					if(!hasColumn)
					{
						datastruct.begin();
						datastruct.addColumn(new Column("WF_ENTRY_ID", Types.VARCHAR, 32));
						datastruct.end();
					}

					leapdatafield id_datafield = new leapdatafield();
					id_datafield.setid(fieldId);
					id_datafield.settablename(tablename);
					id_datafield.setname("WF_ENTRY_ID".toLowerCase());
					id_datafield.setcnname("系统字段");
					id_datafield.setcode("WF_ENTRY_ID".toLowerCase());
					id_datafield.setdatatype(java.sql.Types.VARCHAR);
					id_datafield.setispk(0);
					id_datafield.setmaxsize(64);
					id_datafield.setorderid(99999);
					id_datafield.setCloudappid(leapcontext.getCurrentCloudAppID());

					// "12" equals java.sql.Types.VARCHAR, matching the data type set above.
					id_datafield.setFieldtype("12");

					remotedatasource.Insert(id_datafield, transaction);
				}

				if(meta == null)
				{
					meta = new leapmetadata();
					meta.setid(UUID.randomUUID().toString().replace("-", ""));
					meta.setmodulename(modulename);
					meta.setfileldid(fieldId);
					meta.setname("WF_ENTRY_ID".toLowerCase());
					meta.setcnname("系统字段");
					meta.setcode("WF_ENTRY_ID".toLowerCase());
					meta.setorderid(99999);
					meta.setCloudappid(leapcontext.getCurrentCloudAppID());

					remotedatasource.Insert(meta, transaction);
				}

				// Caches are cleared only after commit, so the next ModuleCache or TableCache read
				// reloads the new records.
				transaction.commit();

				ModuleCache.getInstance().clear(modulename);
				TableCache.getInstance().clear(tablename);
			}
			else if(datafield.getcnname() == null || !datafield.getcnname().equals("_系统字段"))
			{
				// 字段已存在：标记为系统字段，并为其创建索引
				remotedatasource = Global.getInstance().getDataSource();
				// New records get cnname "系统字段" without the underscore, so the call after they are
				// created comes here, adds the mark and indexes the column; later calls skip this
				// branch. Update is not part of any transaction.
				datafield.setcnname("_系统字段");
				remotedatasource.Update(datafield);
				TableCache.getInstance().clear(tablename);

				datastruct = DataStructFactory.getInstance().get(remotedatasource, tablename);
				datastruct.begin();
				if(!datastruct.hasIndexByColumns(new String[]
				{ "wf_entry_id" }))
				{
					// For table "orders" the index is named "orders_idx_wf_entry_id"; it is added
					// only when no index already covers wf_entry_id.
					datastruct.addIndex(new Index(tablename + "_idx_wf_entry_id", new String[]
					{ "wf_entry_id" }, false, false, false));
				}
				datastruct.end();

			}

			// 是否归档
			leapdatafield archDatafield = leaptable.getFieldByName("WF_HAS_ARCH");
			// Compared by lower-case name, as the metadata records are written in lower case.
			leapmetadata archMeta = mod.getByName("WF_HAS_ARCH".toLowerCase());
			if(archDatafield == null || archMeta == null)
			{
				String archFieldId = UUID.randomUUID().toString().replace("-", "");

				// The previous group's transaction is already committed; closing it before opening
				// a new one gives each group its own transaction.
				if(transaction != null)
				{
					transaction.close();
					transaction = null;
				}
				remotedatasource = Global.getInstance().getDataSource();
				transaction = remotedatasource.createTransaction();

				if(archDatafield == null)
				{
					// Closes any struct left from an earlier group before getting a fresh one for
					// the same table.
					closeDataStruct(datastruct);
					datastruct = null;
					datastruct = DataStructFactory.getInstance().get(remotedatasource, leaptable.getname());

					datastruct.begin();
					boolean hasColumn = datastruct.hasColumn("WF_HAS_ARCH");
					datastruct.end();
					if(!hasColumn)
					{
						datastruct.begin();
						datastruct.addColumn(new Column("WF_HAS_ARCH", Types.INTEGER));
						datastruct.end();
					}

					leapdatafield archId_datafield = new leapdatafield();
					archId_datafield.setid(archFieldId);
					archId_datafield.settablename(tablename);
					archId_datafield.setname("WF_HAS_ARCH".toLowerCase());
					archId_datafield.setcnname("系统字段");
					archId_datafield.setcode("WF_HAS_ARCH".toLowerCase());
					archId_datafield.setmaxsize(64);
					archId_datafield.setdatatype(java.sql.Types.INTEGER);
					archId_datafield.setispk(0);
					archId_datafield.setorderid(99999);
					archId_datafield.setCloudappid(leapcontext.getCurrentCloudAppID());

					// "4" equals java.sql.Types.INTEGER, matching the INTEGER column added above.
					archId_datafield.setFieldtype("4");

					remotedatasource.Insert(archId_datafield, transaction);
				}

				if(archMeta == null)
				{
					archMeta = new leapmetadata();
					archMeta.setid(UUID.randomUUID().toString().replace("-", ""));
					archMeta.setmodulename(modulename);
					archMeta.setfileldid(archFieldId);
					archMeta.setname("WF_HAS_ARCH".toLowerCase());
					archMeta.setcnname("系统字段");
					archMeta.setcode("WF_HAS_ARCH".toLowerCase());
					archMeta.setorderid(99999);
					archMeta.setCloudappid(leapcontext.getCurrentCloudAppID());

					remotedatasource.Insert(archMeta, transaction);
				}

				transaction.commit();

				ModuleCache.getInstance().clear(modulename);
				TableCache.getInstance().clear(tablename);
			}

			// 是否删除
			leapdatafield deleteDatafield = leaptable.getFieldByName("WF_ENTRY_DELETED");
			// Same steps as the archive group, for the WF_ENTRY_DELETED INTEGER column.
			leapmetadata deleteMeta = mod.getByName("WF_ENTRY_DELETED".toLowerCase());
			if(deleteDatafield == null || deleteMeta == null)
			{
				String deleteFieldId = UUID.randomUUID().toString().replace("-", "");

				if(transaction != null)
				{
					transaction.close();
					transaction = null;
				}
				remotedatasource = Global.getInstance().getDataSource();
				transaction = remotedatasource.createTransaction();

				if(deleteDatafield == null)
				{
					// Closes any struct still open from an earlier group before getting a fresh
					// one for the same table.
					closeDataStruct(datastruct);
					datastruct = null;
					datastruct = DataStructFactory.getInstance().get(remotedatasource, leaptable.getname());

					datastruct.begin();
					boolean hasColumn = datastruct.hasColumn("WF_ENTRY_DELETED");
					datastruct.end();
					if(!hasColumn)
					{
						datastruct.begin();
						datastruct.addColumn(new Column("WF_ENTRY_DELETED", Types.INTEGER));
						datastruct.end();
					}

					leapdatafield deleteId_datafield = new leapdatafield();
					deleteId_datafield.setid(deleteFieldId);
					deleteId_datafield.settablename(tablename);
					deleteId_datafield.setname("WF_ENTRY_DELETED".toLowerCase());
					deleteId_datafield.setcnname("系统字段");
					deleteId_datafield.setcode("WF_ENTRY_DELETED".toLowerCase());
					deleteId_datafield.setmaxsize(64);
					deleteId_datafield.setdatatype(java.sql.Types.INTEGER);
					deleteId_datafield.setispk(0);
					deleteId_datafield.setorderid(99999);
					deleteId_datafield.setCloudappid(leapcontext.getCurrentCloudAppID());
					deleteId_datafield.setFieldtype("4");

					remotedatasource.Insert(deleteId_datafield, transaction);
				}

				if(deleteMeta == null)
				{
					deleteMeta = new leapmetadata();
					deleteMeta.setid(UUID.randomUUID().toString().replace("-", ""));
					deleteMeta.setmodulename(modulename);
					deleteMeta.setfileldid(deleteFieldId);
					deleteMeta.setname("WF_ENTRY_DELETED".toLowerCase());
					deleteMeta.setcnname("系统字段");
					deleteMeta.setcode("WF_ENTRY_DELETED".toLowerCase());
					deleteMeta.setorderid(99999);
					deleteMeta.setCloudappid(leapcontext.getCurrentCloudAppID());

					remotedatasource.Insert(deleteMeta, transaction);
				}

				// This commit and the cache clear work the same way as in the two earlier groups.
				transaction.commit();

				ModuleCache.getInstance().clear(modulename);
				TableCache.getInstance().clear(tablename);
			}
		}
		catch(Exception e)
		{
			// Only the transaction currently open is rolled back; groups that already committed
			// stay committed. The exception is then rethrown to the caller.
			Global.getInstance().LogError(e);
			if(transaction != null)
				transaction.rollback();
			throw e;
		}
		finally
		{
			// Close failures are printed and swallowed so that the transaction below is still
			// closed.
			if(datastruct != null)
			{
				try
				{
					datastruct.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			if(transaction != null)
				transaction.close();
		}
		return tablename;
	}

	/**
	 * Closes a struct between groups, ignoring null and printing rather than throwing close
	 * errors.
	 */
	private static void closeDataStruct(IDataStruct datastruct)
	{
		if(datastruct != null)
		{
			try
			{
				datastruct.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 用原结果EntityBean，与新结果的EntityBean合并
	 */
	public WFBean megerResult(WFBean newResult)
	{
		// The copy shares the primary bean and child WFBeans with this instance, but childArray is
		// a new list, so this instance's array is not changed. The copy's type keeps the int
		// default 0.
		WFBean mergeResult = this.shallowCopy();

		// A null primary bean in newResult keeps the old one.
		if(newResult.getPrimaryBean() != null)
		{
			mergeResult.setPrimaryBean(newResult.getPrimaryBean());
		}

		List<WFBean> childArray = new ArrayList<>();
		if(mergeResult.getChildWfBeans() != null)
		{
			for(int i = 0; i < mergeResult.getChildWfBeans().length; i++)
			{
				childArray.add(mergeResult.getChildWfBeans()[i]);
			}
		}

		if(newResult.getChildWfBeans() != null)
		{
			for(int i = 0; i < newResult.getChildWfBeans().length; i++)
			{
				WFBean newChildBean = newResult.getChildWfBeans()[i];

				// A delete removes the first old child whose key matches; with no match the list
				// is unchanged. Example: old [A, B] with new [modify B', delete A, insert C] gives
				// [B', C].
				if(newChildBean.getType() == beantype_delete)
				{
					String pkColumn = DALUtil.getPkColumn(newChildBean.getPrimaryBean().getbeanname());

					String pkValue = newChildBean.getPrimaryBean().getString(pkColumn);
					for(int j = 0; j < childArray.size(); j++)
					{
						WFBean oldChildBean = childArray.get(j);
						String oldPkValue = oldChildBean.getPrimaryBean().getString(pkColumn);
						if(oldPkValue.equals(pkValue))
						{
							childArray.remove(j);
							break;
						}
					}
				}
				else if(newChildBean.getType() == beantype_modify)
				{
					String pkColumn = DALUtil.getPkColumn(newChildBean.getPrimaryBean().getbeanname());

					String pkValue = newChildBean.getPrimaryBean().getString(pkColumn);
					for(int j = 0; j < childArray.size(); j++)
					{
						WFBean oldChildBean = childArray.get(j);
						String oldPkValue = oldChildBean.getPrimaryBean().getString(pkColumn);

						if(oldPkValue.equals(pkValue))
						{
							childArray.set(j, newChildBean);
							break;
						}
					}
				}
				else if(newChildBean.getType() == beantype_insert)
				{
					// not needed check
					childArray.add(newChildBean);
				}
			}
		}

		// An empty merge is stored as null to keep the convention that no children means null.
		if(childArray.isEmpty())
		{
			mergeResult.setChildWfBeans(null);
		}
		else
		{
			mergeResult.setChildWfBeans(childArray.toArray(new WFBean[childArray.size()]));
		}

		return mergeResult;
	}

	/**
	 * Shares references and leaves type at its default, so only the primary bean and children
	 * carry over.
	 */
	private WFBean shallowCopy()
	{
		WFBean copyResult = new WFBean();

		copyResult.setPrimaryBean(this.primaryBean);
		copyResult.setChildWfBeans(this.childWfBeans);

		return copyResult;
	}

	/**
	 * Copies references only, so this instance and otherWfBean share the same primary bean and
	 * children array.
	 */
	private void copyFrom(WFBean otherWfBean)
	{
		this.setType(otherWfBean.getType());
		this.setPrimaryBean(otherWfBean.getPrimaryBean());
		this.setChildWfBeans(otherWfBean.getChildWfBeans());
	}

	/**
	 * Grows the array by one and puts the new child last; for example, two children become three,
	 * with the new one at index 2.
	 */
	private void addChildWfBean(WFBean childWfBean)
	{
		if(childWfBeans != null)
		{
			WFBean[] newArray = new WFBean[childWfBeans.length + 1];

			for(int i = 0; i < childWfBeans.length; i++)
			{
				newArray[i] = childWfBeans[i];
			}

			int addPos = newArray.length - 1;
			newArray[addPos] = childWfBean;

			childWfBeans = newArray;
		}
		else
		{
			childWfBeans = new WFBean[] { childWfBean };
		}
	}

	/**
	 * Finds the child with the same bean name and primary key value, then writes every field of
	 * the new bean into it as a string. Errors are logged, not thrown, so callers do not see a
	 * failed lookup.
	 */
	private void replaceChildWfBean(WFBean childWfBean)
	{
		try
		{
			EntityBean newChildBean = childWfBean.getPrimaryBean();

			String newModuleName = newChildBean.getbeanname();

			String pkName = DALUtil.getPkColumn(newModuleName);

			String pkId = DALUtil.getPKID(newChildBean);

			if(this.childWfBeans == null)
			{
				throw new Exception("replace Child bean Error, target is null. moduleName:" + newModuleName + " id:" + pkId);
			}

			boolean isReplace = false;

			for(int i = 0; i < childWfBeans.length; i++)
			{
				WFBean curChildWfBean = childWfBeans[i];

				EntityBean curEntityBean = curChildWfBean.getPrimaryBean();

				String curModuleName = curEntityBean.getbeanname();
				String curId = curEntityBean.getString(pkName);

				// A child with a null key value never matches.
				if(curModuleName.equals(newChildBean.getbeanname()) && curId != null
						&& curId.equals(newChildBean.getString(pkName)))
				{
					String[] fieldArray = newChildBean.getBeanFieldNames();

					if(fieldArray != null && fieldArray.length > 0)
					{
						for(int j = 0; j < fieldArray.length; j++)
						{
							curEntityBean.set(fieldArray[j], newChildBean.getString(fieldArray[j]));
						}
					}

					curChildWfBean.setPrimaryBean(curEntityBean);

					childWfBeans[i] = curChildWfBean;

					isReplace = true;
					break;
				}
			}

			if(!isReplace)
			{
				throw new Exception("replace Child bean Error, bean not found. moduleName:" + newModuleName + " id:" + pkId);
			}
		}
		catch(Exception e)
		{
			Global.getInstance().LogError(this, e);
		}
	}

	/**
	 * Finds the child with the same bean name and key value and rebuilds the array without it. The
	 * array becomes null when it empties. A missing child is only logged.
	 */
	private void removeChildWfBean(WFBean childWfBean)
	{
		try
		{
			EntityBean delChildBean = childWfBean.getPrimaryBean();

			String delModuleName = delChildBean.getbeanname();

			String pkName = DALUtil.getPkColumn(delModuleName);

			String pkId = DALUtil.getPKID(delChildBean);

			if(this.childWfBeans == null)
			{
				throw new Exception("remove Child bean Error, target is null. moduleName:" + delModuleName + " id:" + pkId);
			}

			int posIndex = -1;

			for(int i = 0; i < childWfBeans.length; i++)
			{
				WFBean curChildWfBean = childWfBeans[i];
				EntityBean curEntityBean = curChildWfBean.getPrimaryBean();

				String curModuleName = curEntityBean.getbeanname();
				String curId = curEntityBean.getString(pkName);

				if(curModuleName.equals(delChildBean.getbeanname()) && curId != null
						&& curId.equals(delChildBean.getString(pkName)))
				{
					posIndex = i;
					break;
				}
			}

			if(posIndex < 0)
			{
				throw new Exception("remove Child bean Error, bean not found. moduleName:" + delModuleName + " id:" + pkId);
			}

			List<WFBean> newArray = new ArrayList<>();
			for(int i = 0; i < childWfBeans.length; i++)
			{
				newArray.add(childWfBeans[i]);

			}

			newArray.remove(posIndex);

			if(newArray.isEmpty())
			{
				childWfBeans = null;
			}
			else
			{
				childWfBeans = newArray.toArray(new WFBean[newArray.size()]);
			}

		}
		catch(Exception e)
		{
			Global.getInstance().LogError(this, e);
		}
	}

	/**
	 * Runs in two passes over the table's fields. The first pass handles GUID (2) and max+1 (3)
	 * generators, and it can change type. The second pass handles time (4), user (5) and position
	 * (6) generators, whose createtime and creator checks read type, so it must come after. Any
	 * failure is logged and leaves the bean partly filled.
	 */
	private void fillGeneratedFields(boolean isBaseField, LEAPContext leapContext)
	{
		try
		{
			if(primaryBean == null)
			{
				return;
			}

			// Read once, so every time field filled on this bean gets the same timestamp.
			Date current = leapContext.getUserCurrentTime();

			String moduleName = primaryBean.getbeanname();

			String tableName = DALUtil.getTableName(moduleName);

			if(tableName == null)
			{
				throw new Exception("获取数据模型：" + moduleName + "的tablename失败！");
			}

			leaptable leaptable = TableCache.getInstance().get(tableName);

			if(leaptable == null)
			{
				throw new Exception("获取leaptable失败, tablename:" + tableName);
			}

			leapdatafield[] dataFields = leaptable.getFields();

			for(int i = 0; i < dataFields.length; i++)
			{
				leapdatafield dataField = dataFields[i];

				// Null or 1 means no generation for this field.
				if(dataField.getgeneratortype() == null || dataField.getgeneratortype() == 1)
				{
					continue;
				}

				switch(dataField.getgeneratortype())
				{
				case 2: // guid
				{
					// 生成uuid，如果是更新，则不填充
					if((type != beantype_insert) && (dataField.getispk() != 1))
					{
						continue;
					}

					String curId = primaryBean.getString(dataField.getname());
					if(curId == null || curId.equals(""))
					{
						// Fills a 32-character hex UUID with no dashes, and only when the value is
						// null or empty.
						primaryBean.set(dataField.getname(), UUID.randomUUID().toString().replace("-", ""));
					}
					else
					{
						// it is not insert type
						if(isBaseField)
						{
							// A base-field bean that already has its GUID key is treated as an
							// update from here on.
							type = beantype_modify;
						}
					}
					break;
				}

				case 3: // db max result
				{
					// Runs for every bean type. It reads the column's current maximum from the
					// table's own data source and stores it plus one; for example, max "41"
					// becomes 42. A null maximum leaves the field as it is.
					DynaQuery selectOrderId = new DynaQuery(leaptable.getenname());
					DataSource dataSource = Global.getInstance().getDataSource(leaptable.getdatasourcename());
					selectOrderId.setDataBaseType(dataSource.getDataBaseType());
					selectOrderId.Fields.add("max(" + dataField.getname() + ")");

					try
					{
						String maxOrderIdStr = Global.getInstance().getDataSource(leaptable.getdatasourcename())
								.ExecuteScalar(selectOrderId);

						if(maxOrderIdStr != null)
						{
							Integer maxOrderId = Integer.parseInt(maxOrderIdStr);
							if(maxOrderId != null)
							{
								primaryBean.set(dataField.getname(), maxOrderId + 1);
							}
						}
					}
					catch(Exception ex)
					{
						// A failed query or parse is only logged, and the loop moves on to the
						// next field.
						Global.getInstance().LogError(this, ex);
					}

					break;
				}
				}
			}

			for(int i = 0; i < dataFields.length; i++)
			{
				leapdatafield dataField = dataFields[i];

				if(dataField.getgeneratortype() == null || dataField.getgeneratortype() == 1)
				{
					continue;
				}

				switch(dataField.getgeneratortype())
				{
				case 4: // createTime
				{
					// Only the field named createtime is kept on non-insert beans; other time
					// fields are refreshed on every type.
					if((type != beantype_insert) && dataField.getname().equals("createtime"))
					{
						continue;
					}
					primaryBean.set(dataField.getname(), current);
					break;
				}

				case 5: // creator
				{
					if(leapContext != null)
					{
						// The field named creator is set only on insert; other user fields get the
						// current user flag on every type.
						if(type == beantype_insert || !dataField.getname().equals("creator"))
						{
							primaryBean.set(dataField.getname(), leapContext.getUserFlag());
						}
					}
					break;
				}

				case 6: // current position
				{
					if(leapContext != null)
					{
						// Set on every bean type whenever a context is present.
						primaryBean.set(dataField.getname(), leapContext.getCurrentPositionID());
					}
					break;
				}
				}
			}
		}
		catch(Exception e)
		{
			Global.getInstance().LogError(this, e);
		}
	}

	private void propagateParentKey()
	{
		// Returns with nothing to do when there are no children or no primary bean.
		if(childWfBeans == null)
		{
			return;
		}

		if(childWfBeans.length == 0)
		{
			return;
		}

		if(primaryBean == null)
		{
			return;
		}

		String rootPkColumn = DALUtil.getPkColumn(this.getPrimaryBean().getbeanname());

		// May be null if the primary bean has no key value, in which case null is written to the
		// children.
		String rootId = primaryBean.getString(rootPkColumn);

		for(int i = 0; i < childWfBeans.length; i++)
		{
			WFBean wfBean = childWfBeans[i];

			EntityBean bean = wfBean.getPrimaryBean();

			// Children whose bean declares no parent field are left unchanged.
			if(bean.getParentField() == null)
			{
				continue;
			}

			bean.set(bean.getParentField(), rootId);
		}
	}

	public EntityBean getPrimaryBean()
	{
		return primaryBean;
	}

	public void setPrimaryBean(EntityBean primaryBean)
	{
		this.primaryBean = primaryBean;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public WFBean[] getChildWfBeans()
	{
		return childWfBeans;
	}

	/**
	 * Stores the array reference as given; callers use null for no children.
	 */
	public void setChildWfBeans(WFBean[] childWfBeans)
	{
		this.childWfBeans = childWfBeans;
	}
}
