/*
 * Builds a filter for the book mapper out of Criteria groups, each a list of Criterion entries
 * that pair an SQL condition fragment with its operand, plus an optional order-by clause and Page.
 * The and... methods append to a group and return it, so calls chain. createCriteria registers its
 * group only when the list is empty, while or() always adds a new one.
 */
package org.brarevan.example.model;

import java.util.ArrayList;
import java.util.List;

import org.brarevan.db.mybatis.Page;

public class BookExample {
    protected String orderByClause;

    /**
     * Holds the groups from or() and from the first createCriteria(); a group made by
     * createCriteria() after that is not in this list.
     */
    protected List<Criteria> oredCriteria = new ArrayList<Criteria>();

    protected Page page;

    public void setOrderByClause(String orderByClause) {
        this.orderByClause = orderByClause;
    }

    public String getOrderByClause() {
        return orderByClause;
    }

    public List<Criteria> getOredCriteria() {
        return oredCriteria;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public Page getPage() {
        return page;
    }

    public Criteria or() {
        Criteria criteria = new Criteria();
        oredCriteria.add(criteria);
        return criteria;
    }

    /**
     * On a fresh example the first call returns a listed group; a second call returns a group held
     * only by the caller, so conditions added to it are not reached through getOredCriteria.
     */
    public Criteria createCriteria() {
        Criteria criteria = new Criteria();
        if (oredCriteria.size() == 0) {
            oredCriteria.add(criteria);
        }
        return criteria;
    }

    protected abstract static class GeneratedCriteria {
        protected List<Criterion> criteria = new ArrayList<Criterion>();

        public boolean isValid() {
            return criteria.size() > 0;
        }

        public List<Criterion> getCriteria() {
            return criteria;
        }

        /**
         * For fragments that carry their own operand, such as title is null; the stored null value
         * is what marks the Criterion as having no value.
         */
        protected void addCriterion(String condition) {
            criteria.add(new Criterion(condition, null));
        }

        /**
         * Rejects a null value, so a Criterion built here never reads as no-value; is-null tests
         * go through the one-argument form.
         */
        protected void addCriterion(String condition, Object value, String property) {
            if (value == null) {
                throw new RuntimeException("Value for " + property + " cannot be null");
            }
            criteria.add(new Criterion(condition, value));
        }

        /**
         * The list itself becomes the value, so the Criterion reports isListValue; an empty list
         * passes the null check.
         */
        public Criteria andIdIn(List<Integer> values) {
            addCriterion("book_id in", values, "id");
            // The cast holds because this class creates every group as a Criteria.
            return (Criteria) this;
        }

        public Criteria andTitleIsNull() {
            addCriterion("title is null");
            return (Criteria) this;
        }

        public Criteria andTitleIsNotNull() {
            addCriterion("title is not null");
            return (Criteria) this;
        }

        public Criteria andTitleEqualTo(String value) {
            addCriterion("title =", value, "title");
            return (Criteria) this;
        }

        public Criteria andTitleNotEqualTo(String value) {
            addCriterion("title <>", value, "title");
            return (Criteria) this;
        }

        public Criteria andTitleLike(String value) {
            addCriterion("title like", value, "title");
            return (Criteria) this;
        }

        public Criteria andTitleNotLike(String value) {
            addCriterion("title not like", value, "title");
            return (Criteria) this;
        }

        /**
         * Both sides are upper-cased, e.g. hERB is stored as HERB; the value is upper-cased before
         * the null check, so a null value throws NullPointerException instead.
         */
        public Criteria andTitleLikeInsensitive(String value) {
            addCriterion("upper(title) like", value.toUpperCase(), "title");
            return (Criteria) this;
        }

        public Criteria andAuthorIsNull() {
            addCriterion("author is null");
            return (Criteria) this;
        }

        public Criteria andAuthorIsNotNull() {
            addCriterion("author is not null");
            return (Criteria) this;
        }

        public Criteria andAuthorEqualTo(String value) {
            addCriterion("author =", value, "author");
            return (Criteria) this;
        }

        public Criteria andAuthorNotEqualTo(String value) {
            addCriterion("author <>", value, "author");
            return (Criteria) this;
        }

        public Criteria andAuthorLike(String value) {
            addCriterion("author like", value, "author");
            return (Criteria) this;
        }

        public Criteria andAuthorNotLike(String value) {
            addCriterion("author not like", value, "author");
            return (Criteria) this;
        }

        public Criteria andAuthorLikeInsensitive(String value) {
            addCriterion("upper(author) like", value.toUpperCase(), "author");
            return (Criteria) this;
        }
    }

    public static class Criteria extends GeneratedCriteria {
    }

    /**
     * One condition: an SQL fragment such as title like and its operand.
     */
    public static class Criterion {
        private String condition;

        private Object value;

        protected Criterion(String condition, Object value) {
            this.condition = condition;
            this.value = value;
        }

        public String getCondition() {
            return condition;
        }

        public Object getValue() {
            return value;
        }

        /**
         * The three checks do not overlap: null is no-value, a List is list-value, and anything
         * else is single-value.
         */
        public boolean isNoValue() {
            return value == null;
        }

        public boolean isSingleValue() {
            return value != null && !(value instanceof List);
        }

        public boolean isListValue() {
            return value instanceof List;
        }
    }
}
