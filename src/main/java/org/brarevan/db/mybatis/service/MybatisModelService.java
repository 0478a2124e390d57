/*
 * Declares the synchronous GWT RPC contract for generic model access: calls name a model by string
 * and pass or return Serializable values or lists, and the paired async interface has to mirror
 * every method here.
 */
package org.brarevan.db.mybatis.service;

import com.google.gwt.user.client.rpc.RemoteService;

import java.io.Serializable;
import java.util.List;

import org.brarevan.db.shared.SearchCriteria;

public interface MybatisModelService extends RemoteService {

	Serializable addModel(Serializable model);
	
	Serializable deleteModel(String modelName, String id_field_name, List modelIds);
	
	Serializable modelAction(Serializable[] models, String functionName);	
	
	Serializable saveModel(Serializable model);
	
	List getModels(String modelName);
	
	/**
	 * The two paged overloads differ only by the extra select-function string placed before the
	 * order-by string, so callers must keep that order.
	 */
	List getModels(String modelName, SearchCriteria[] searchCriteria, int startPage, int pageSize,
			boolean needTotal, String orderBySql);
	
	List getModels(String modelName, SearchCriteria[] searchCriteria, int startPage, int pageSize,
			boolean needTotal, String selectFunction, String orderBySql);
	
	List getModelsWithBLOBs(String modelName, SearchCriteria[] searchCriteria, 
			int startPage, int pageSize, boolean needTotal, String orderBySql);
	
	List getNameValuePairList(String[] modelNames, String[] idFields,
			String[] nameFields, String[] orderByField, Boolean[] orderByIsDesc);
	
}
