/*
 * Gives every abstract operation of the base agent a body that returns null without touching a
 * session. The only working members are the inherited column-name lookup, the default-argument
 * overloads and the package and strict-name settings.
 */
package org.brarevan.db.mybatis;

import java.io.Serializable;
import java.util.List;

import org.apache.ibatis.session.SqlSession;
import org.brarevan.db.shared.SearchCriteria;

public class DatabaseAgentSpring extends AbstractDatabaseAgent {

	/**
	 * Returns null, so the inherited addModel, updateModel and saveModel overloads also return
	 * null, which DatabaseAgent uses to signal success.
	 */
	@Override
	public Serializable modelAction(SqlSession session, Serializable[] models, String action) {
		return null;
	}

	@Override
	public List getModels(String modelName, SearchCriteria[] searchCriteria, int from, int limit,
			boolean needTotalCount, String orderbyClause) {
		return null;
	}

	@Override
	public Serializable deleteModelByIds(String modelName, String id_field_name, List modelIds) {
		return null;
	}

	@Override
	public List getNameValuePairList(String[] modelNames, String[] idFields, String[] nameFields, String[] orderField,
			Boolean[] desc) {
		return null;
	}

	@Override
	public List getModels(String modelName, SearchCriteria[] searchCriteria, int from, int limit, boolean needTotalCount,
			String selectMethodName, String orderbyClause) {
		return null;
	}

	@Override
	public List getModelsWithBLOBs(String modelName, SearchCriteria[] searchCriteria, int from, int limit,
			boolean needTotalCount, String orderbyClause) {
		return null;
	}

}
