package app.tasks;

public final class SqlQueryHost implements n1.b_2 {
}
