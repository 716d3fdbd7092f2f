/*
 * Supplies the DELETE-specific pieces of a SQL statement to the StatementBuilder base class: a
 * start that names the escaped table, and an empty end.
 */
package com.j256.ormlite.stmt;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.table.TableInfo;

import java.util.List;

/**
 * SQL DELETE statement builder.
 */
public class DeleteBuilder<T, ID> extends StatementBuilder<T, ID> {

	public DeleteBuilder(DatabaseType databaseType, TableInfo<T, ID> tableInfo, Dao<T, ID> dao) {
		super(databaseType, tableInfo, dao, StatementType.DELETE);
	}

	@Override
	protected void appendStatementEnd(StringBuilder sb, List<ArgumentHolder> argList) {
		// no-op for delete
	}

	@Override
	protected void appendStatementStart(StringBuilder sb, List<ArgumentHolder> argList) {
		sb.append("DELETE FROM ");
		databaseType.appendEscapedEntityName(sb, tableInfo.getTableName());
		// The trailing space keeps the table name apart from any text appended after it.
		sb.append(' ');
	}
}
