/*
 * Client-side async counterpart of the RPC service: each method takes its synchronous match's
 * arguments plus a trailing AsyncCallback, returns nothing, and hands the result or the failure to
 * that callback later.
 */
package org.brarevan.db.mybatis.service;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.io.Serializable;
import java.util.List;

import org.brarevan.db.shared.SearchCriteria;

public interface MybatisModelServiceAsync {
	
	void addModel(Serializable model, AsyncCallback<Serializable> callback);
	
	void deleteModel(String modelName, String id_field_name, List modelIds, AsyncCallback<Serializable> callback);
	
	void saveModel(Serializable model, AsyncCallback<Serializable> callback);
	
	/**
	 * Parameter names differ from the synchronous declaration, but only the types and their order
	 * have to match: a model array, then a function-name string.
	 */
	void modelAction(Serializable[] model, String action, AsyncCallback<Serializable> callback);
	
	void getModels(String modelName, AsyncCallback<List> callback) ;
	
	void getModels(String modelName, SearchCriteria[] searchCriteria, int startPage, int pageSize,
			boolean needTotal, String orderByClause, AsyncCallback<List> callback);
	
	void getModels(String modelName, SearchCriteria[] searchCriteria, int startPage, int pageSize,
			boolean needTotal, String selectFunction, String orderByClause, AsyncCallback<List> callback);
	
	void getModelsWithBLOBs(String modelName, SearchCriteria[] searchCriteria, int startPage, int pageSize,
			boolean needTotal, String orderByClause, AsyncCallback<List> callback);
	
	void getNameValuePairList(String[] modelNames, String[] idFields,
			String[] nameFields, String[] orderByField, Boolean[] orderByIsDesc,
			AsyncCallback<List> callback);
	}
