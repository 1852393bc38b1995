package utilities;

// sub 3k, 3k-10k, 10k+
public enum TransactionSize {
    Sub3k,
    Between3kAnd10k,
    Over10k
}
