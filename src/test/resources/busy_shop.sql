-- 解放路店 (S002) gets a thousand more stock-ins and thirty more sales and returns, all of 2024 and
-- each of one goods: 农夫山泉 (G02) where its number is odd, 纯牛奶 (G06) where it is even.
INSERT INTO stock_in (shop, storage_no, goods_id, count, create_time)
    WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 1000)
    SELECT 'S002', printf('RK24%05d', i), CASE i % 2 WHEN 1 THEN 'G02' ELSE 'G06' END, 1,
           datetime('2024-01-01 08:00:00', '+' || i || ' hours') FROM n;

INSERT INTO sale
    WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 60)
    SELECT 100 + i, 'S002', printf('%s24%04d', CASE WHEN i <= 30 THEN 'XS' ELSE 'TH' END, i),
           CASE WHEN i <= 30 THEN 'sale' ELSE 'return' END, 'U0002', '现金', '', 0, 0,
           datetime('2024-06-01 08:00:00', '+' || i || ' hours'), NULL, NULL FROM n;
INSERT INTO sale_line SELECT id, CASE id % 2 WHEN 1 THEN 'G02' ELSE 'G06' END, 1, 2 FROM sale WHERE id > 100;
