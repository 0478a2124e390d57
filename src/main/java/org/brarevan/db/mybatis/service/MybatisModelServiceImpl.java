/*
 * Server-side RPC servlet that forwards every service call unchanged to a database agent created
 * once per instance. A subclass supplies the agent through createDataBaseAgent. Each method passes
 * its arguments straight to the agent and returns the agent's result, so query, paging and action
 * logic all live in the agent.
 */
package org.brarevan.db.mybatis.service;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.io.Serializable;
import java.util.List;

import org.brarevan.db.mybatis.AbstractDatabaseAgent;
import org.brarevan.db.shared.SearchCriteria;

public abstract class MybatisModelServiceImpl extends RemoteServiceServlet implements
		MybatisModelService {
	
	/**
	 * All requests this servlet handles share this agent; if the subclass factory returns null,
	 * every call fails with a NullPointerException.
	 */
	protected AbstractDatabaseAgent databaseAgent = null;
	
	public abstract AbstractDatabaseAgent createDataBaseAgent();
	
	/**
	 * The factory runs from this constructor, before subclass field initializers and constructor
	 * bodies, so an override must not depend on subclass instance fields.
	 */
	public MybatisModelServiceImpl() {
		databaseAgent = createDataBaseAgent();
	}

	@Override
	public Serializable addModel(Serializable model) {
		return databaseAgent.addModel(model);
	}
	
	@Override
	public Serializable deleteModel(String modelName, String id_field_name,
			List modelIds) {
		// This is the one call whose agent method name differs from the service method's name.
		return databaseAgent.deleteModelByIds(modelName, id_field_name, modelIds);
	}
	
	@Override
	public Serializable modelAction(Serializable[] models, String functionName) {
		return databaseAgent.modelAction(models, functionName);
	}
	
	@Override
	public Serializable saveModel(Serializable model) {
		return databaseAgent.saveModel(model);
	}
	
	@Override
	public List getModels(String modelName, SearchCriteria[] searchCriteria,
			int startPage, int pageSize, boolean needTotalCount, String orderByClause) {
		return databaseAgent.getModels(modelName, searchCriteria, startPage, pageSize, needTotalCount, orderByClause);
	}

	@Override
	public List getModels(String modelName, SearchCriteria[] searchCriteria,
			int startPage, int pageSize, boolean needTotalCount,
			String selectMethodName,  String orderByClause) {
		return databaseAgent.getModels(modelName, searchCriteria, startPage, pageSize, needTotalCount, selectMethodName, orderByClause);
	}
	
	@Override
	public List getModelsWithBLOBs(String modelName,
			SearchCriteria[] searchCriteria, int startPage, int pageSize, boolean needTotalCount, String orderByClause) {
		return databaseAgent.getModelsWithBLOBs(modelName, searchCriteria, startPage, pageSize, needTotalCount, orderByClause);
	}
	
	@Override
	public List getModels(String modelName) {
		return databaseAgent.getModels(modelName);
	}
	
	@Override
	public List getNameValuePairList(String[] modelNames, String[] idFields,
			String[] nameFields, String[] orderByField, Boolean[] orderByIsDesc) {
		return databaseAgent.getNameValuePairList(modelNames, idFields, nameFields, orderByField, orderByIsDesc);
	}
	


}
