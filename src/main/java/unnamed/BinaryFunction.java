package unnamed;

/**
 * 二元函数接口。
 */
@FunctionalInterface
public interface BinaryFunction<A, B, R> {

    /** 应用二元函数，返回组合结果         */
    R apply(A left, B right);
}
