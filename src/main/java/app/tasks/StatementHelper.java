package app.tasks;

public final class StatementHelper implements n1.f_2 {
}
